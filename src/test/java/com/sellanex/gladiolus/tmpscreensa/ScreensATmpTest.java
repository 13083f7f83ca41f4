package com.sellanex.gladiolus.tmpscreensa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.support.v7.widget.RecyclerView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.*;
import com.sellanex.gladiolus.adapter.*;
import com.sellanex.gladiolus.dlogic.*;
import com.sellanex.gladiolus.support.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensATmpTest {
    @Test
    public void rows() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.getSharedPreferences(a.getString(R.string.spref_name), 0).edit().putString("role_name", a.getString(R.string.role_parents)).commit();
        Polls_Data d = new Polls_Data();
        d.setPoll_id("7"); d.setPolls_title("T"); d.setPolls_descp("D"); d.setStartdate("2024-01-01T00:00:00"); d.setEnd_date("2024-01-05T00:00:00");
        d.setPoll_status("Open"); d.setPolls_mapping_question_id("0");
        ArrayList<Polls_Data> l = new ArrayList<>(); l.add(d);
        Polls_Adapter pa = new Polls_Adapter(a, l, "55");
        FrameLayout parent = new FrameLayout(a);
        PrPolls_Adapter.ViewHolder h = pa.onCreateViewHolder(parent, 0);
        pa.onBindViewHolder(h, 0);
        assertEquals("2024-01-01 - 2024-01-05", h.created_date.getText().toString());
        h.itemView.performClick();
        Intent n = shadowOf(a).getNextStartedActivity();
        assertEquals(Polls_Details.class.getName(), n.getComponent().getClassName());
        assertEquals("7", n.getStringExtra("polls_id")); assertEquals("0", n.getStringExtra("polls_mapping_option_id"));
        d.setIsresultpublished(true);
        pa.onBindViewHolder(h, 0); h.itemView.performClick();
        n = shadowOf(a).getNextStartedActivity();
        assertEquals(Poll_Result.class.getName(), n.getComponent().getClassName());

        PollResults pr = new PollResults(); pr.setAnsweredByCount("3"); pr.setViewedByCount(4); pr.setResult("Yes");
        ArrayList<OptionResult> ors = new ArrayList<>();
        OptionResult o = new OptionResult(); o.setOption_no(1); o.setOptionValue("Yes"); o.setOption_Percentage(75); o.setOption_Answered_Count(3); ors.add(o);
        pr.setOptionResults(ors);
        ArrayList<PollResults> prl = new ArrayList<>(); prl.add(pr);
        Poll_Result_Adapter ra = new Poll_Result_Adapter(a, prl);
        Poll_Result_Adapter.ViewHolder rh = ra.onCreateViewHolder(parent, 0);
        ra.onBindViewHolder(rh, 0);
        assertEquals(1, rh.options_ll.getChildCount());
        assertEquals("Answered by : 3", rh.answered_tv.getText().toString());

        Helper.setPri_title("My Homework");
        PrStatsData ps = new PrStatsData(); ps.setStd_name("5"); ps.setDiv_name("A"); ps.setStd_div_id("12"); ps.setCount("4");
        ArrayList<PrStatsData> psl = new ArrayList<>(); psl.add(ps);
        PrStatsAdapter_New sa = new PrStatsAdapter_New(a, psl);
        PrMessagesAdapter.ViewHolder sh = sa.onCreateViewHolder(parent, 0);
        sa.onBindViewHolder(sh, 0);
        assertEquals("5 A", sh.std_div_tv.getText().toString());
        sh.itemView.performClick();
        n = shadowOf(a).getNextStartedActivity();
        assertEquals(PrHomeworkDetails.class.getName(), n.getComponent().getClassName());
        assertEquals("12", Helper.getStd_Map_Div_Id());

        Activity det = Robolectric.buildActivity(PrRemarksDetails.class).get();
        PrStatsDetailData dd = new PrStatsDetailData(); dd.setSubject_id("9"); dd.setSubject_name("Maths"); dd.setCount("2");
        ArrayList<PrStatsDetailData> ddl = new ArrayList<>(); ddl.add(dd);
        PrStatsDetailsAdapter da = new PrStatsDetailsAdapter(det, ddl, "5 A");
        PrStatsDetailsAdapter.ViewHolder dh = da.onCreateViewHolder(parent, 0);
        da.onBindViewHolder(dh, 0); dh.itemView.performClick();
        n = shadowOf(det).getNextStartedActivity();
        assertEquals(PastRemarks.class.getName(), n.getComponent().getClassName());
        assertEquals("9", n.getStringExtra("subject_id")); assertEquals("12", n.getStringExtra("std_div_id"));
        assertEquals("5 A - Maths", Helper.getExam_Type());

        RemarkShowData r = new RemarkShowData(); r.setRemarks("good work"); r.setRemark_subject("Maths"); r.setDate("2020-01-01"); r.setSeen(true);
        ArrayList<RemarkShowData> rl = new ArrayList<>(); rl.add(r);
        PastRemarksAdapterNew pn = new PastRemarksAdapterNew(a, rl, "work");
        MyRemarkAdapter.ViewHolder mh = pn.onCreateViewHolder(parent, 0);
        pn.onBindViewHolder(mh, 0);
        assertEquals("good work", mh.remark_tv.getText().toString());
    }
}
