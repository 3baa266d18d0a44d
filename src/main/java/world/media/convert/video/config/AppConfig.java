package world.media.convert.video.config;

/**
 * State that the screens hand to each other.
 */
public class AppConfig {
    /** The output folder, <external storage>/_<app name>, set by the picker. */
    public static String storagePath;
    public static boolean converting;
    public static int mediaType;
    /** The video that the convert screen and the player work on. */
    public static String videoPath;
    /** When set, the player plays directVideoUri without copying it first. */
    public static boolean playDirectly;
    public static String directVideoUri;
    /** 1: leaving the player goes back to the screen below it; any other value opens the picker. */
    public static int launchMode;
    /** The request code of an audio pick, whose result opens the audio trimmer. */
    public static int audioPickRequestCode = 1;
    public static boolean converterActive;
    public static String outputFolderPath;
    public static String outputName;
}
