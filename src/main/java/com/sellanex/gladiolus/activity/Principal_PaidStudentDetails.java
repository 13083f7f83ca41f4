/*
 * Reuses PrincipalStudentDetails' screen, loading flow and request shape for paid students. It
 * overrides only the extra keys, the endpoint and the way rows are built.
 */
package com.sellanex.gladiolus.activity;

import android.os.Bundle;

import com.sellanex.gladiolus.adapter.PaidListAdapter;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.StudentsFeePaidList;
import com.sellanex.gladiolus.dlogic.StudentsFeePendingList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The students of a class who paid their fees in a month (principal's fees): PrincipalStudentDetails'
 * screen with the paid list and PaidListAdapter. Its caller spells the extras StdDivID and ClassDivision.
 */
public class Principal_PaidStudentDetails extends PrincipalStudentDetails {

    @Override
    protected void readExtras(Bundle bundle) {
        std_div_id = bundle.getString("StdDivID");
        class_division = bundle.getString("ClassDivision");
        month_name = bundle.getString("MonthName");
        current_month = bundle.getInt("currentMonth");
        // The parent stores the month in StudentsListItem, but this stores it in
        // StudentsFeePendingList's static field instead.
        StudentsFeePendingList.setMonthlyInstall(String.valueOf(current_month));
    }

    @Override
    protected String getListUrl() {
        // The parent still appends the query string, so this path gets the same standardDivId and
        // monthId parameters.
        return new DbHandler(this).getTeacherApiPath() + "/Fee/GetFeePaidStudentList";
    }

    @Override
    protected void displayData(JSONArray jsonArray) throws Exception {
        // Paid rows carry no fine and no computed total: only amount, name, roll number and
        // mapping id.
        ArrayList<StudentsFeePaidList> students = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            StudentsFeePaidList item = new StudentsFeePaidList();
            item.setRollNo(jo.optString("RollNo"));
            item.setName(jo.optString("Name"));
            item.setAmount(jo.optString("Amount"));
            item.setStudent_Mapping_StandardDivisionRollNoId(jo.optString("Student_Mapping_StandardDivisionRollNoId"));
            students.add(item);
        }
        recyclerView.setAdapter(new PaidListAdapter(this, students));
    }
}
