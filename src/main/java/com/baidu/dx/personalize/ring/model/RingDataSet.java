package com.baidu.dx.personalize.ring.model;

import java.util.ArrayList;
import java.util.List;

/** The rings one list plays, and which of them is the current one (-1 for none). */
public class RingDataSet {
	private final List<RingItem> rings = new ArrayList<RingItem>();
	private int currentIndex = -1;

	public void addRing(RingItem ring) {
		rings.add(ring);
	}

	/** Takes the rings of the given list, in its order, after the ones already here. */
	public void setRings(List list) {
		for (Object o : list) {
			rings.add((RingItem) o);
		}
	}

	/** Empties the list; the current index is kept. */
	public void clear() {
		rings.clear();
	}

	/** Empties the list and forgets the current ring. */
	public void reset() {
		rings.clear();
		currentIndex = -1;
	}

	public int size() {
		return rings.size();
	}

	/** The ring at index, or null outside the list. */
	public RingItem getRing(int index) {
		return index >= 0 && index < rings.size() ? rings.get(index) : null;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}
}
