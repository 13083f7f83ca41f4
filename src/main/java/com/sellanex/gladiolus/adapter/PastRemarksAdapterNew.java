package com.sellanex.gladiolus.adapter;

import android.content.Context;

import com.sellanex.gladiolus.dlogic.RemarkShowData;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

/**
 * The child's remarks list (Fragment_New_MyRemarks): MyRemarkAdapter's rows, with the search
 * text highlighted in the subject and the remark, as PastHomeworkAdapterNew does for homework.
 */
public class PastRemarksAdapterNew extends MyRemarkAdapter {

    private String search_key;

    public PastRemarksAdapterNew(Context context, ArrayList<RemarkShowData> remarkShowDatas, String search_key) {
        super(context, remarkShowDatas);
        this.search_key = search_key;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.subject_name.setText(TextDecorator.getHighlightedText(context, "" + remarkShowDatas.get(position).getRemark_subject(), search_key));
        holder.remark_tv.setText(TextDecorator.getHighlightedText(context, "" + remarkShowDatas.get(position).getRemarks(), search_key));
    }
}
