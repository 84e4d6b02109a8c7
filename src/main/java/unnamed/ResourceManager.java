package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/** Loads the game's art from its resource packs and hands out the sound manager. */
public final class ResourceManager {

    /** The resource folder that holds the art. */
    public static final String graphicsPack = "/gfx/";

    /**
     * Cached sprites are keyed by the full path, pack plus name.
     */
    private static final Hashtable loaded = new Hashtable();
    private static final SoundManager soundManager = new SoundManager();

    /**
     * Loads a sprite from a pack; a sprite already loaded is shared until it is unloaded.
     *
     * @param pack The pack's folder, such as graphicsPack.
     * @param name The file's name in the pack.
     * @return The SpriteData read from the file.
     */
    public static Object load(String pack, String name) {
        String path = pack + name;
        Object resource = loaded.get(path);
        if (resource == null) {
            try {
                // A missing resource becomes an IOException in SpriteData.read, which is rethrown
                // here with its path, so load never returns null.
                resource = SpriteData.read(ResourceManager.class.getResourceAsStream(path));
            } catch (IOException e) {
                throw new RuntimeException(path + ": " + e);
            }
            // Only successful reads are cached, so a path that failed is read again on the next
            // call.
            loaded.put(path, resource);
        }
        return resource;
    }

    /** Drops a loaded resource, so that the next load reads it again. */
    public static void unload(Object resource) {
        Enumeration paths = loaded.keys();
        while (paths.hasMoreElements()) {
            Object path = paths.nextElement();
            // The match is by identity, and every path that holds this object is removed.
            if (loaded.get(path) == resource) {
                loaded.remove(path);
            }
        }
    }

    public static SoundManager getSoundManager() {
        return soundManager;
    }
}
