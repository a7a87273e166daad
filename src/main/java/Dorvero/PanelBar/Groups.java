/*
 * Keeps an ordered list of Group objects and finds them by position or by a string key. indexOf
 * does the key lookup for getItem(String) and Remove(String). Every accessor throws an Exception
 * with a message, instead of returning null, when the index or key is not found.
 */
package Dorvero.PanelBar;

import java.util.ArrayList;

public class Groups 
{
	private Object userData;
	private ArrayList<Group> groups = new ArrayList<Group>();

	// Looks a key up by caption, then by ID, then as a decimal index.
	int indexOf(String key) throws Exception
	{
		// Example: with groups captioned "1" and "Home", the key "1" returns index 0 from the
		// caption pass before the index pass runs, and "Home" returns 1. A null key returns -1.
		if (key == null)
			return -1;
		int count = getCount();
		for (int i = 0; i < count; i++)
		{
			if (key.equals(getItem(i).getCaption()))
				return i;
		}
		for (int i = 0; i < count; i++)
		{
			if (key.equals(getItem(i).getID()))
				return i;
		}
		for (int i = 0; i < count; i++)
		{
			if (key.equals(String.valueOf(i)))
				return i;
		}
		return -1;
	}

	public Object getUserData()
	{
		return userData;
	}

	public void setUserData(Object newValue)
	{
		userData = newValue;
	}

	public Group getItem(int index) throws Exception
	{
		if (index < 0 || index >= getCount())
			throw new Exception("Index out of bounds");
		return groups.get(index);
	}

	public Group getItem(String key) throws Exception
	{
		int index = indexOf(key);
		if (index == -1)
			throw new Exception("Element not found");
		return getItem(index);
	}

	public int getCount()
	{
		return groups.size();
	}

	public Group Add(int index) throws Exception
	{
		// index may equal getCount, which appends; Add() relies on this to add at the end.
		if (index < 0 || index > getCount())
			throw new Exception("Index out of bounds");
		Group group = new Group();
		groups.add(index, group);
		return group;
	}

	public Group Add() throws Exception
	{
		return Add(getCount());
	}

	public void Remove(int index) throws Exception
	{
		if (index < 0 || index >= getCount())
			throw new Exception("Index out of bounds");
		groups.remove(index);
	}

	public void Remove(String key) throws Exception
	{
		int index = indexOf(key);
		if (index == -1)
			throw new Exception("Element not found");
		Remove(index);
	}

	public void Clear()
	{
		groups.clear();
	}
}
