package com.sellanex.gladiolus.activity;

/**
 * The teachers who have seen a notice (extras pid, teacher, notice_date, notice_subject from NoticeViews):
 * the principal's teacher-views screen, whose "tch" branch reads a notice's teacher views.
 */
public class Notice_Teacher_Views extends Principal_TeacherwiseSeen {
}
