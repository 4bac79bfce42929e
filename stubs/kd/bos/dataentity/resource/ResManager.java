// Stand-in for the platform's ResManager: gives the text itself, in one language.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
