/*
 * Holds one row of the person menu. A row is either a section header, marked by a non-empty
 * sectionName, or a person with a name, an icon link or resource, and three lists of link strings.
 */
package ru.obtavio.putin.persons;

import java.util.ArrayList;

/**
 * Строка меню: персона со ссылками на фото или заголовок раздела
 */
public class Person {

	/**
	 * Заголовок раздела; пусто у обычных строк
	 */
	public String sectionName = "";

	/**
	 * Иконка из ресурсов, если нет iconLink
	 */
	public int imageRes;

	private String name;
	/**
	 * Starts empty, as the lists below do, so a Person made by either constructor has no null
	 * links until a setter passes one.
	 */
	private String iconLink = "";
	private ArrayList<String> photoLinks = new ArrayList<String>();
	private ArrayList<String> jabaLinks = new ArrayList<String>();
	private ArrayList<String> paLinks = new ArrayList<String>();

	public Person() {
	}

	public Person(String name, int imageRes) {
		this.name = name;
		this.imageRes = imageRes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconLink() {
		return iconLink;
	}

	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}

	/**
	 * The getters return the stored lists themselves, so a caller's changes show up in this
	 * Person.
	 */
	public ArrayList<String> getPhotoLinks() {
		return photoLinks;
	}

	public void setPhotoLinks(ArrayList<String> photoLinks) {
		this.photoLinks = photoLinks;
	}

	public ArrayList<String> getJabaLinks() {
		return jabaLinks;
	}

	public void setJabaLinks(ArrayList<String> jabaLinks) {
		this.jabaLinks = jabaLinks;
	}

	public ArrayList<String> getPaLinks() {
		return paLinks;
	}

	public void setPaLinks(ArrayList<String> paLinks) {
		this.paLinks = paLinks;
	}
}
