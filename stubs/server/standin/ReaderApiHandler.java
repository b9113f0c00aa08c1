/*
 * Stand-in server (see StandInServer): the endpoint of org.zenvovel.api.ApiService, the e-book
 * reader's reading record: each stretch of reading the app reports (the book, the words read and
 * the seconds) is kept for its user and written to the server's log.
 */
package standin;

import standin.State.UserRead;

public class ReaderApiHandler {

    private final State state;

    public ReaderApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("POST", "reading/userread/line/add", r -> {
            UserRead read = r.json(UserRead.class);
            state.user(read.userId);
            TestApiHandler.book(state, read.bookId);
            state.userReads.add(read);
            System.out.println("[stand-in] user " + read.userId + " read book " + read.bookId + ": "
                    + read.wordNumber + " words in " + read.useTime + " s");
            return "";
        });
    }
}
