/*
 * Maps rows of the panel table to objects holding best score, star thresholds, icon, size and a
 * square tile grid stored as JSON text. The static getters run a query through GrowTo2048.database
 * and build one object per row with fillPosition. Save inserts or updates depending on whether id
 * is still 0. Database or parse errors are logged under TAG, and the caller gets an empty or
 * partial list, false, or an unchanged row.
 */
package com.tellanix.growto2048.DAL;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.tellanix.growto2048.GrowTo2048;

import java.util.ArrayList;
import java.util.List;

public class dbPanel
{
    static final String TAG = "DAL.dbPanel";

    public int id;
    public int best;
    public int threestar;
    public int twostar;

    public int size = 4;
    public int star = 0;
    public String icon = "debug";
    /**
     * Square grid of tile levels, size by size, serialized as a JSON array of rows.
     */
    public int[][] tile;

    public dbPanel() {
    }

    public static List<dbPanel> getTopPositions() {
        return getData("SELECT * FROM panel order by value desc limit 10");
    }

    public static List<dbPanel> getAllData() {
        return getData("SELECT * FROM panel order by icon asc");
    }

    public static List<dbPanel> getData(String sql) {
        List<dbPanel> list = new ArrayList<dbPanel>();

        // Any exception while reading a row, including a bad tile string, stops the loop, but rows
        // already added are still returned.
        try {
            DatabaseResolver.Result rs = GrowTo2048.database.query(sql);
            while(rs.moveToNext()) {
                dbPanel pos = new dbPanel();
                pos.fillPosition(rs);

                list.add(pos);
            }
        } catch (Exception err) {
            Gdx.app.log(TAG, err.getMessage());
        }
        return list;
    }

    private void fillPosition(DatabaseResolver.Result rs) {
        this.id = rs.getInt("_id");
        this.best = rs.getInt("best");
        this.threestar = rs.getInt("threestar");
        this.twostar = rs.getInt("twostar");

        this.icon = rs.getString("icon");
        this.size = rs.getInt("size");
        this.star = rs.getInt("star");

        String tiles = rs.getString("tile");

        JsonReader reader = new JsonReader();

        JsonValue val = reader.parse(tiles);

        // Each row is replaced by the parsed array, so row lengths follow the JSON. More JSON rows
        // than size throws, and the caller catches it.
        this.tile = new int[this.size][this.size];
        int i = 0;
        for (JsonValue row : val.iterator()) {
            this.tile[i++] = row.asIntArray();
        }
    }

    public void Save() {
        try {
            // An id of 0 marks a panel not yet stored; the new id is then read back as the highest
            // _id in the table.
            if (this.id == 0) {
                this.size = this.tile.length;

                GrowTo2048.database.execute("insert into 'panel' (best, size, tile, icon, star) values (?, ?, ?, ?, ?);", this.best, this.size, this.panelToJson(this.tile), this.icon, this.star);

                DatabaseResolver.Result q = GrowTo2048.database.query("SELECT MAX(_id) FROM 'panel'");
                if (!q.isEmpty()) {
                    this.id = q.getInt(1);
                }
            } else {
                // Updates leave size, icon and the star thresholds as they are stored.
                GrowTo2048.database.execute("update 'panel' set best = ?, tile = ?, star = ? where _id = ?", this.best, this.panelToJson(this.tile), this.star, this.id);
            }
        } catch (Exception err) {
            Gdx.app.log(TAG, err.getMessage());
        }
    }

    public String panelToJson(int[][] list) {
        Json j = new Json();

        return j.toJson(list);
    }

    public boolean getByPk(int i) {
        try {
            DatabaseResolver.Result rs;

            rs = GrowTo2048.database.query("SELECT * FROM panel where _id = "+ i);
            if (rs.moveToNext()) {
                this.fillPosition(rs);
                return true;
            }
        } catch (Exception err) {
            Gdx.app.log(TAG, err.getMessage());
        }

        return false;
    }

    /**
     * Three-star target for a minimum move count: 5 stays 5, 10 gives 12 and 12 gives 15.
     */
    public static int get3S(int min) {
        // 6 - 8 (+1)
        // 9 -11 (+2)
        if (min < 6)
            return min;
        else if (min <= 8)
            return min + 1;
        else if (min <= 11)
            return min + 2;
        else return min + 3;
    }

    /**
     * Two-star target for a minimum move count: 4 gives 6, 7 gives 11 and 12 gives 20.
     */
    public static int get2S(int min) {
        if (min < 5)
            return min + 2;
        else if (min <= 8)
            return min + 4;
        else if (min <= 11)
            return min + 6;
        else return min + 8;
    }
}
