#!/usr/bin/env bash
# Start the app under Robolectric from a shell, for a person to try, against the stand-in server.
#   tools/run-app.sh                                   launch, print the screen
#   tools/run-app.sh "click tv_login; tree"            run commands (see AppLauncher)
#   tools/run-app.sh -i                                then read commands from stdin
# Builds (test-compile) and writes the test class path once, then runs plain java.
set -euo pipefail
cd "$(dirname "$0")/.."
interactive=false
if [ "${1:-}" = "-i" ]; then interactive=true; shift; fi
if [ ! -f target/test-classpath.txt ] || [ pom.xml -nt target/test-classpath.txt ] || [ ! -d target/test-classes ]; then
  # two runs: excludeTypes would also reach the pom's AAR copies, and the build would find no AAR
  mvn -B -q test-compile >&2
  mvn -B -q dependency:build-classpath -DincludeScope=test -DexcludeTypes=aar -Dmdep.outputFile=target/test-classpath.txt >&2
fi
exec java ${JAVA_OPTS:-} -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Dapp.interactive="$interactive" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  com.calvevan.reading.AppLauncher "$@"
