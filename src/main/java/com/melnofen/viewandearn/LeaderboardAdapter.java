/*
 * Binds a list of leaderboard JSON objects to list rows. The base ArrayAdapter builds or reuses
 * each row view, and getView then fills that row's two text views from the entry at the same
 * position.
 */
package com.melnofen.viewandearn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

/** Shows each leaderboard entry's user and score in a row of leaderboardlist. */
public class LeaderboardAdapter extends ArrayAdapter<JSONObject> {

    public LeaderboardAdapter(Context context, int resource, int textViewResourceId, List<JSONObject> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super inflates or reuses the row from the resource given to the constructor, so that
        // layout must contain txtid and txtScore.
        View row = super.getView(position, convertView, parent);
        // optString gives "" for a missing key, so an entry without a score shows a blank cell
        // instead of failing.
        JSONObject entry = getItem(position);
        ((TextView) row.findViewById(R.id.txtid)).setText(entry.optString("emailId"));
        ((TextView) row.findViewById(R.id.txtScore)).setText(entry.optString("score"));
        return row;
    }
}
