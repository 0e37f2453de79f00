/*
 * Stand-in for the social networks (Facebook, Twitter, Line, Kakao, VK), which can't be had here.
 * A share is recorded and goes through when its picture, if it names one, is there. Each network
 * holds the friends who play the game (none until a test adds some) and hands them out a page at a
 * time; a page is named by the offset of its first friend.
 */
package standin.services;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SocialNetworks {

    public static class Friend {
        public final String id;
        public final String name;
        public final String gender;
        public final String pictureUrl;
        public final int pictureSize;

        public Friend(String id, String name, String gender, String pictureUrl, int pictureSize) {
            this.id = id;
            this.name = name;
            this.gender = gender;
            this.pictureUrl = pictureUrl;
            this.pictureSize = pictureSize;
        }
    }

    public static class Page {
        public final List<Friend> friends;
        /** The next and previous page, "" when there is none. */
        public final String next;
        public final String previous;

        Page(List<Friend> friends, String next, String previous) {
            this.friends = friends;
            this.next = next;
            this.previous = previous;
        }
    }

    /** The friends who play, by network. */
    public static final Map<String, List<Friend>> players = new HashMap<>();

    private SocialNetworks() {
    }

    /** Shares text, with the picture at picturePath when it is not null; false when that picture is missing. */
    public static boolean share(String network, String picturePath, String text) {
        if (picturePath != null && !new File(picturePath).isFile()) {
            Calls.record(network + " share failed: no picture " + picturePath);
            return false;
        }
        Calls.record(network + " share " + (picturePath == null ? "" : "picture " + picturePath + " ") + "text " + text);
        return true;
    }

    /** Up to limit friends from the page named (empty for the first). */
    public static synchronized Page friends(String network, int limit, String page) {
        List<Friend> all = players.containsKey(network) ? players.get(network) : new ArrayList<Friend>();
        int from = 0;
        try {
            from = Math.max(0, Math.min(all.size(), Integer.parseInt(page)));
        } catch (NumberFormatException e) {
            // the first page
        }
        int to = Math.min(all.size(), from + Math.max(0, limit));
        Calls.record(network + " friends " + from + ".." + to + " of " + all.size());
        return new Page(new ArrayList<>(all.subList(from, to)), to < all.size() ? String.valueOf(to) : "",
                from > 0 ? String.valueOf(Math.max(0, from - limit)) : "");
    }
}
