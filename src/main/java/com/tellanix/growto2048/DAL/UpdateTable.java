package com.tellanix.growto2048.DAL;

/**
 * The level scripts, one step for each database version. A tile is the JSON of panelToJson,
 * indexed [x][y] with y upward; threestar and twostar are get3S and get2S of the fewest moves.
 */
public class UpdateTable {
    /**
     * Columns left out, such as best and star, take their table defaults; a new database reads
     * best as 0 for every level.
     */
    static final String INSERT = "INSERT INTO panel (threestar, twostar, tile, icon, size) VALUES ";

    /**
     * A database at version v gets only the steps above v, so a new level goes in a new step: rows
     * added to an old step never reach files already past it.
     */
    public static String[] getUdpate(int step) {
        switch (step) {
            case 0:
                return new String[]{
                        // fewest moves 3
                        INSERT + "(3, 5, '[[2,0,0,0],[0,0,1,0],[0,0,0,0],[0,1,0,0]]', 'level01', 4)",
                        // fewest moves 5, a fixed cell
                        INSERT + "(5, 9, '[[1,0,0,1],[0,2,-1,0],[0,0,0,0],[1,2,0,1]]', 'level02', 4)",
                        // fewest moves 5, a wall
                        INSERT + "(5, 9, '[[1,0,3,0],[99,0,0,1],[2,0,0,0],[0,0,0,0]]', 'level03', 4)"
                };
            case 1:
                return new String[]{
                        // fewest moves 6
                        INSERT + "(7, 10, '[[3,0,0,0,1],[0,0,-1,0,0],[0,0,0,2,0],[0,0,0,0,0],[0,4,0,0,1]]', 'level04', 5)",
                        // fewest moves 5
                        INSERT + "(5, 9, '[[0,3,0,1,0],[0,0,0,0,1],[0,0,0,99,0],[0,-1,0,0,0],[4,0,0,0,2]]', 'level05', 5)"
                };
            case 2:
                return new String[]{
                        // fewest moves 9
                        INSERT + "(11, 15, '[[1,0,0,0,0,1],[0,3,0,-1,0,0],[0,0,1,0,0,0],[0,0,0,0,0,0],[4,0,0,99,0,0],[0,0,5,0,0,1]]', 'level06', 6)",
                        // fewest moves 7
                        INSERT + "(8, 11, '[[3,0,0,0,0,2],[0,0,0,3,0,0],[0,-1,0,0,99,0],[0,0,0,0,0,1],[0,3,0,-1,0,0],[5,0,0,0,1,0]]', 'level07', 6)"
                };
            // Past the last step there is nothing to run.
            default:
                return new String[0];
        }
    }
}
