package com.lannorix.lib.api2.model;

/** Told when a program of a list is tapped. */
public interface ProgramCallback {

    void onProgramClick(Program program);
}
