package TigerWoodsPGATOUR07.EASports;

/** The player's settings and where the rounds stand. */
public final class Settings {

    /** 0 easy, 1 medium, 2 hard: the row of the hole lengths that a round reads. */
    public int difficulty;
    /** 0 yards, 1 metres. */
    public int unitMode;
    /** Not 0: after each round the next event of the series is loaded. */
    public int seriesMode;
    /** 1: closing the quit prompt shows the round's card. */
    public int gameMode;

    /** The course in play and the hole a round on it starts at. */
    public int course;
    /**
     * Hole index from 0; setUp resumes here only when the round's course equals course.
     */
    public int hole;
    /** What the last round left behind, restored by the round codes 10, 11 and 13 to 17. */
    public int savedCourse;
    public int savedHole;
    /** The course shown behind the menu, the last one played or loaded: Play (code 12) starts it. */
    public int defaultCourse;

    /** Moves the series to its next event's course. */
    public void prepareRound() {
        // course has no upper bound here; past the file's last course, CourseData.read returns
        // null.
        course++;
    }

    /** Starts the series' event at its first hole, as the menu's course. */
    public void beginRound() {
        // Clearing the hole makes the next round start at hole 0 instead of resuming.
        hole = 0;
        defaultCourse = course;
    }
}
