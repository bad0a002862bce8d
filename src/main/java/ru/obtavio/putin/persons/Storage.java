package ru.obtavio.putin.persons;

import android.content.Context;

import java.util.ArrayList;

/**
 * Хранит загруженных персон и выбранную персону
 */
public class Storage {

	private static Storage instance;

	private ArrayList<Person> persons = new ArrayList<Person>();

	private Person selectedPerson;

	/**
	 * The context may be null: nothing here needs one.
	 */
	public static Storage getInstance(Context context) {
		// Created on the first call. Later calls get the same instance, whatever context is
		// passed.
		if (instance == null) {
			instance = new Storage();
		}
		return instance;
	}

	public void setPersons(ArrayList<Person> persons) {
		// Stores the given list itself.
		this.persons = persons;
	}

	public Person getSelectedPerson() {
		return selectedPerson;
	}

	public void setSelectedPerson(Person selectedPerson) {
		this.selectedPerson = selectedPerson;
	}
}
