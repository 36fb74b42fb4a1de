/*
 * Creates a SquareFragment_ with the builder's arguments bundle attached; build returns the same
 * fragment typed as Object.
 */
package com.lannorix.car.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public final class SquareFragmentBuilder extends
		FragmentBuilder {
	@Override
	public Object build() {
		return buildFragment();
	}

	public SquareFragment buildFragment() {
		com.lannorix.car.fragment.SquareFragment_ _fragment = new com.lannorix.car.fragment.SquareFragment_();
		_fragment.setArguments(args);
		return _fragment;
	}
}
