/*
 * Empty fragment with no view or behaviour of its own.
 */
package com.sellanex.gladiolus.fragments;

import android.support.v4.app.Fragment;

public class Fragment_PrQuiz extends Fragment {
}
