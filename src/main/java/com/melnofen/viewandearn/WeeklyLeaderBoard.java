/*
 * Shows a leaderboard screen built from the extras of the launching intent. onCreate reads those
 * extras and inflates the layout before prepareUI parses the JSON text, keeps at most ten entries,
 * binds them to the list through LeaderboardAdapter and relabels the headers for the "rapid"
 * board. Any exception during that setup is caught and only printed.
 */
package com.melnofen.viewandearn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyLeaderBoard extends AppCompatActivity {

    private String apiKey = "";
    private String emailId = "";
    private String leaderBoard;
    private String jString;
    ArrayList<JSONObject> listItems;
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //prepare data
        Bundle bundle = getIntent().getExtras();
        apiKey = bundle.getString("apiKey");
        emailId = bundle.getString("emailId");
        // The leaderboard arrives as JSON array text; it is parsed later in prepareUI.
        jString = bundle.getString("jsonArray");
        leaderBoard = bundle.getString("leaderBoard");
        //prepare UI
        setContentView(R.layout.activity_weekly_leader_board);
        // This must follow setContentView, because the view lookups in prepareUI need the inflated
        // layout.
        prepareUI();
    }

    private void prepareUI() {
        try {

            System.out.println("****************************");
            jsonArray = new JSONArray(jString);
            System.out.println(jsonArray);
            listItems = getArrayListFromJSONArray(jsonArray);
            System.out.println(listItems.size());
            if (listItems.size()>10){
                // keep only the first ten entries
                for(int i = 10; i < listItems.size(); ){
                    // The index stays at 10 because each removal shifts later entries down. For
                    // example, 13 entries lead to three removals, which stop when the size reaches
                    // 10.
                    listItems.remove(i);
                }
            }

            ListView listV = findViewById(R.id.listViewLeaderBoard);
            LeaderboardAdapter adapter = new LeaderboardAdapter(this,R.layout.leaderboardlist, R.id.txtid, listItems);
            listV.setAdapter(adapter);

            // The match ignores case. Any other value keeps the layout's default header texts.
            if(leaderBoard.equalsIgnoreCase("rapid")){
                TextView  uList= findViewById(R.id.topUsersList);
                uList.setText("Rapid Number LeaderBoard");

                TextView  chances = findViewById(R.id.chancesLeaderboard);
                chances.setText("Score");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns an empty list for null. If an element is not an object, the loop stops there and
     * keeps only the objects before it.
     */
    private ArrayList<JSONObject> getArrayListFromJSONArray(JSONArray jsonArray) {
        ArrayList<JSONObject> aList = new ArrayList<JSONObject>();
        if (jsonArray != null) {
            try {
                for (int i=0;i<jsonArray.length();i++){
                    aList.add(jsonArray.getJSONObject(i));
                }
            }catch (JSONException je){
                je.printStackTrace();
            }
        }
        return aList;
    }
}
