/*
 * Creates a ProgramCategoryFragment_ that carries the builder's argument bundle. setCategoryType
 * writes its value into that bundle under the key "categoryType", and build returns the fragment
 * from createFragment.
 */
package com.lannorix.car.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public final class ProgramCategoryFragmentBuilder extends FragmentBuilder<ProgramCategoryFragmentBuilder, ProgramCategoryFragment> {
	@Override
	public ProgramCategoryFragment build() {
		return createFragment();
	}

	public ProgramCategoryFragment createFragment() {
		ProgramCategoryFragment_ fragment = new ProgramCategoryFragment_();
		fragment.setArguments(args);
		return fragment;
	}

	public ProgramCategoryFragmentBuilder setCategoryType(String categoryType) {
		args.putString("categoryType", categoryType);
		return this;
	}
}
