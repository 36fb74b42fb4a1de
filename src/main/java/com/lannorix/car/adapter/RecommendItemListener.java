/*
 * Callback for a tap on a recommended programme cell, receiving that cell's Program.
 */
package com.lannorix.car.adapter;

import com.lannorix.lib.api2.model.Program;

public interface RecommendItemListener {

	void onProgramClick(Program program);

}
