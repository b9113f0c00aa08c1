package com.calvevan.reading.shadows;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

/**
 * Robolectric runs an app without an APK, so {@link DexFile} has nothing to open. This shadow
 * replaces only DexFile's native layer: any path "opens", and its entries are the classes compiled
 * into the class-path directories (target/classes: app + unpacked AARs + generated code, and
 * target/test-classes). Code that scans the APK's dex files for classes (ARouter.init looking for
 * com.alibaba.android.arouter.routes.*) then finds them. Extends the stock ShadowDexFile to keep
 * its isDexOptNeeded shadow. Registered for every test in robolectric.properties (shadows=).
 */
@Implements(DexFile.class)
public class ShadowClassPathDexFile extends ShadowDexFile {
  private static volatile String[] classNames;

  /** Native open: returns the path as the "cookie", never fails. */
  @Implementation
  protected static Object openDexFile(
      String sourceName,
      String outputName,
      int flags,
      ClassLoader loader,
      @ClassName("[Ldalvik.system.DexPathList$Element;") Object elements) {
    return sourceName;
  }

  /** DexFile.loadDex(src, out, flags) without the real code's owner check of out's folder. */
  @Implementation
  protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags)
      throws IOException {
    return new DexFile(sourcePathName);
  }

  /** Backs DexFile.entries(). */
  @Implementation
  protected static String[] getClassNameList(Object cookie) {
    String[] names = classNames;
    if (names == null) {
      classNames = names = scanClassPathDirectories();
    }
    return names.clone();
  }

  @Implementation
  protected static boolean closeDexFile(Object cookie) {
    return true;
  }

  private static String[] scanClassPathDirectories() {
    List<String> names = new ArrayList<>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      Path root = new File(entry).toPath();
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> files = Files.walk(root)) {
        files
            .map(p -> root.relativize(p).toString())
            .filter(n -> n.endsWith(".class") && !n.endsWith("module-info.class"))
            .forEach(
                n ->
                    names.add(
                        n.substring(0, n.length() - ".class".length())
                            .replace(File.separatorChar, '.')));
      } catch (IOException e) {
        throw new RuntimeException("scanning " + root, e);
      }
    }
    return names.toArray(new String[0]);
  }
}
