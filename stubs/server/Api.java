/*
 * Part of the news server's replacement (see NewsServer): a group of endpoints.
 */
package server;

public interface Api {

    /**
     * The answer to the call, or null when it is none of this group's: a JSON element or string is
     * sent as JSON, bytes as a file.
     */
    Object answer(Call call) throws java.io.IOException;
}
