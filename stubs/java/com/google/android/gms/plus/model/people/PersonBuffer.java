/* Stand-in for Google Play services' PersonBuffer: the people a load gave. */
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.Collection;

public class PersonBuffer extends ArrayList<Person> {
	public PersonBuffer(Collection<Person> people) {
		super(people);
	}

	public int getCount() {
		return size();
	}

	public void release() {
		clear();
	}
}
