/*
 * Declares an activity with no members; it behaves as a plain Activity.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;

public class Teacher_Syllabus_Details extends Activity {
}
