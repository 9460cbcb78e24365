/*
 * Stand-in for the screen capture device and the media server that a live's stream is pushed to
 * (neither is part of this project): it prints what it is asked.
 */
package standin;

public class StreamPusher {
    public static void start(String pushUrl, int encodeType, boolean landscape) {
        System.out.println("Pusher <- start " + pushUrl + " encode=" + encodeType + " " + (landscape ? "landscape" : "portrait"));
    }

    public static void stop() {
        System.out.println("Pusher <- stop");
    }
}
