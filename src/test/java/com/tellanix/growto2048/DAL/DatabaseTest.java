/*
 * Tests the desktop database against the level scripts. A fresh file must get every level at the
 * last version, and an older file only the missing levels, with its progress kept. A saved level
 * must read back unchanged, and the star thresholds must step at fixed fewest-move counts. Each
 * test uses its own file in a new temporary directory, and tests that call dbPanel first set the
 * shared static GrowTo2048.database.
 */
package com.tellanix.growto2048.DAL;

import com.tellanix.growto2048.GrowTo2048;
import com.tellanix.growto2048.desktop.DesktopDatabase;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

public class DatabaseTest {

    /**
     * A path in a brand-new directory, so the file does not exist yet and the constructor takes
     * its create branch.
     */
    static String newPath() throws Exception {
        return new File(Files.createTempDirectory("growto2048").toFile(), "test.db").getPath();
    }

    static int count(DatabaseResolver database, String sql) {
        DatabaseResolver.Result result = database.query(sql);
        // isEmpty also steps onto the first row, which getInt then reads.
        assertFalse(result.isEmpty());
        return result.getInt(1);
    }

    @Test
    public void newDatabaseHasThePanelTableWithEveryLevelAtTheLastVersion() throws Exception {
        GrowTo2048.database = new DesktopDatabase(newPath());
        // The three script steps, 0 to 2, leave user_version at 2.
        assertEquals(2, count(GrowTo2048.database, "PRAGMA user_version"));
        List<dbPanel> levels = dbPanel.getAllData();
        // The seven levels in insertion order: three from step 0, then two from each later step.
        int[] sizes = {4, 4, 4, 5, 5, 6, 6};
        assertEquals(sizes.length, levels.size());
        for (int i = 0; i < sizes.length; i++) {
            assertEquals("level0" + (i + 1), levels.get(i).icon);
            assertEquals(sizes[i], levels.get(i).size);
            assertEquals(sizes[i], levels.get(i).tile.length);
            assertEquals(0, levels.get(i).best);
        }
    }

    @Test
    public void olderDatabaseGetsOnlyTheLaterScriptsOnce() throws Exception {
        String path = newPath();
        DatabaseResolver old = new DesktopDatabase(path);
        // Keeps only the three size-4 levels from step 0 and marks the file as version 0, so
        // reopening it must add the four later levels exactly once.
        old.execute("DELETE FROM panel WHERE size > 4");
        old.execute("PRAGMA user_version = 0");
        // Progress on an early level, which the upgrade must not reset.
        old.execute("UPDATE panel SET best = 4 WHERE icon = ?", "level01");

        DatabaseResolver upgraded = new DesktopDatabase(path);
        assertEquals(2, count(upgraded, "PRAGMA user_version"));
        assertEquals(7, count(upgraded, "SELECT COUNT(DISTINCT icon) FROM panel"));
        assertEquals(7, count(upgraded, "SELECT COUNT(*) FROM panel"));
        assertEquals(4, count(upgraded, "SELECT best FROM panel WHERE icon = 'level01'"));

        // A third open finds version 2 already stored and adds nothing.
        assertEquals(7, count(new DesktopDatabase(path), "SELECT COUNT(*) FROM panel"));
    }

    @Test
    public void savedLevelReadsBackTheSame() throws Exception {
        GrowTo2048.database = new DesktopDatabase(newPath());
        // Index 2 is the third level, level03.
        dbPanel level = dbPanel.getAllData().get(2);
        level.best = 6;
        level.star = 2;
        level.Save();

        dbPanel stored = new dbPanel();
        assertTrue(stored.getByPk(level.id));
        assertEquals(6, stored.best);
        assertEquals(2, stored.star);
        assertEquals("level03", stored.icon);
        assertArrayEquals(level.tile, stored.tile);
        // No row has that key, so this returns false.
        assertFalse(stored.getByPk(99));
    }

    @Test
    public void starThresholdsStepAtTheirBoundaries() {
        // Values taken on both sides of each step. For example, fewest 5 gives three-star 5 and
        // two-star 9, while fewest 6 gives 7 and 10.
        int[] fewest = {5, 6, 8, 9, 11, 12};
        int[] three = {5, 7, 9, 11, 13, 15};
        int[] two = {9, 10, 12, 15, 17, 20};
        for (int i = 0; i < fewest.length; i++) {
            assertEquals(three[i], dbPanel.get3S(fewest[i]));
            assertEquals(two[i], dbPanel.get2S(fewest[i]));
        }
        assertEquals(6, dbPanel.get2S(4));
    }
}
