/*
 * Part of the news server's replacement (see NewsServer): GROUP_DESCRIPTION
 */
package server;

public class MediaApi implements Api {

    private final Data data;

    MediaApi(Data data) {
        this.data = data;
    }

    @Override
    public Object answer(Call call) {
        return null;
    }
}
