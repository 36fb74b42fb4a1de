/*
 * Declares the feedback screen's action bar, its input field, and the Umeng feedback objects that
 * FeedbackActivity_ creates after the views are bound.
 */
package com.lannorix.car.activity;

import android.widget.EditText;

import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewById
    CarActionBar actionBar;

    @ViewById
    EditText feedbackEditText;

    com.umeng.fb.m feedbackAgent;
    com.umeng.fb.model.a conversation;

}
