package TigerWoodsPGATOUR07.EASports;

import javax.microedition.lcdui.Graphics;

import unnamed.CourseData;
import unnamed.TextBox;

/** The course behind the menu: the menu's default course, drawn as a plain field with its name. */
public final class Scene {

    public String name = "";
    /** The course's data, null while unloaded. */
    public CourseData course;
    /**
     * -1 names no course, so the first update reads whatever defaultCourse names.
     */
    private int index = -1;

    public void draw(Mobile mobile, Graphics g) {
        g.setColor(0x2E7D32);
        g.fillRect(0, 0, 240, 400);
        mobile.font.setSize(220, 400);
        mobile.font.setText(new StringBuffer(name));
        mobile.font.draw(g, 120, 20, TextBox.HCENTER);
    }

    /** Loads the menu's default course when it is not the one loaded. */
    public void update(Mobile mobile) {
        if (index != mobile.settings.defaultCourse) {
            index = mobile.settings.defaultCourse;
            // read gives null for an absent course, and the name is then empty. index is set
            // anyway, so the file is not read again each frame.
            course = CourseData.read(index);
            name = course == null ? "" : course.name;
        }
    }

    /** Takes the course that the loading screen's task has loaded. */
    public void onLoaded(Mobile mobile) {
        course = mobile.loadingScreen.loader.course;
        // Keeps update from reading the file again while the loaded course is the default one.
        index = course.index;
        name = course.name;
    }

    /** Drops the course's data; the next update loads the default course again. */
    public void unload(Mobile mobile) {
        course = null;
        // With index at -1, the next update reads the default course again.
        index = -1;
    }
}
