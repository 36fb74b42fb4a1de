/*
 * Builds SquareChildFragment_ instances: setHomePageType stores the type string in the arguments
 * bundle, and buildFragment attaches that bundle to a new fragment.
 */
package com.lannorix.car.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public final class SquareChildFragmentBuilder extends
		FragmentBuilder {
	@Override
	public Object build() {
		return buildFragment();
	}

	public SquareChildFragment buildFragment() {
		com.lannorix.car.fragment.SquareChildFragment_ _fragment = new com.lannorix.car.fragment.SquareChildFragment_();
		_fragment.setArguments(args);
		return _fragment;
	}

	public SquareChildFragmentBuilder setHomePageType(String homePageType) {
		args.putString("homePageType", homePageType);
		return this;
	}
}
