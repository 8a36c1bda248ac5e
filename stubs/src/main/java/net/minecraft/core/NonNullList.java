// Stand-in for Minecraft: net.minecraft.core.NonNullList, a fixed-size list with a default element.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
	private final List<E> list;
	private final E defaultValue;

	private NonNullList(List<E> list, E defaultValue) {
		this.list = list;
		this.defaultValue = defaultValue;
	}

	public static <E> NonNullList<E> withSize(int size, E defaultValue) {
		// The list here can still grow and a null default is accepted; Minecraft's withSize
		// refuses null and gives a fixed-size list.
		return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, defaultValue)), defaultValue);
	}

	public static <E> NonNullList<E> create() {
		return new NonNullList<>(new ArrayList<>(), null);
	}

	@Override
	public E get(int i) {
		return list.get(i);
	}

	@Override
	public E set(int i, E value) {
		if (value == null) throw new NullPointerException();
		return list.set(i, value);
	}

	@Override
	public void add(int i, E value) {
		if (value == null) throw new NullPointerException();
		list.add(i, value);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public void clear() {
		if (defaultValue == null) list.clear();
		else for (int i = 0; i < list.size(); i++) list.set(i, defaultValue);
	}
}
