/*
 * Models a menu tree for Parcel transfer and JSON reading: a menu holds its category, stats,
 * photos and dishes, and nests sub menus of its own type. writeToParcel and the Parcel constructor
 * mirror each other. The readList and writeList helpers put a flag byte before each list, so a
 * null list and an empty list come back apart. MenuTypeAdapter hands the JSON text to
 * ModelHelper.parseJson as a Menu.
 */
package com.selnevan.mobile.corecomponents.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A menu of a business (_class "MF5Menu"), named by its category, with its photos, its items and
 * its sub menus.
 */
public class Menu extends AbstractMenu {

	Category category;
	ArrayList<Photo> photos;
	ArrayList<MenuItem> menuItems;
	ArrayList<Menu> subMenus;
	MenuStats menuStats;

	public Menu() {
	}

	/**
	 * AbstractMenu's fields, then category, menuStats and the three lists, as writeToParcel writes
	 * them.
	 */
	protected Menu(Parcel in) {
		super(in);
		// readValue pairs with writeValue, which records the value's type and accepts null, so a
		// missing category or stats comes back as null.
		category = (Category) in.readValue(Category.class.getClassLoader());
		menuStats = (MenuStats) in.readValue(MenuStats.class.getClassLoader());
		photos = readList(in, Photo.class);
		menuItems = readList(in, MenuItem.class);
		// Each sub menu is rebuilt through Menu's own CREATOR, so reading recurses once per level
		// of nesting.
		subMenus = readList(in, Menu.class);
	}

	/**
	 * A flag byte (0x01 = a list follows) keeps null lists null.
	 */
	static <T> ArrayList<T> readList(Parcel in, Class<T> type) {
		// A 0x00 flag returns null without reading further. An empty list was written with 0x01,
		// so it comes back as an empty list, not null.
		if (in.readByte() == 0x01) {
			ArrayList<T> list = new ArrayList<T>();
			// Parcel.readList appends into the fresh list and resolves the elements with the
			// element class's loader.
			in.readList(list, type.getClassLoader());
			return list;
		}
		return null;
	}

	/**
	 * Counterpart of readList. Calls must come in the same order as the readList calls in the
	 * constructor, one flag byte per list.
	 */
	static void writeList(Parcel dest, ArrayList<?> list) {
		if (list == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(list);
		}
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public ArrayList<Photo> getPhotos() {
		return photos;
	}

	public ArrayList<MenuItem> getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(ArrayList<MenuItem> menuItems) {
		this.menuItems = menuItems;
	}

	public ArrayList<Menu> getSubMenus() {
		return subMenus;
	}

	public void setSubMenus(ArrayList<Menu> subMenus) {
		this.subMenus = subMenus;
	}

	public MenuStats getMenuStats() {
		return menuStats;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(category);
		dest.writeValue(menuStats);
		// The order photos, menuItems, subMenus here is the order the constructor reads them.
		// Change both together.
		writeList(dest, photos);
		writeList(dest, menuItems);
		writeList(dest, subMenus);
	}

	public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {
		@Override
		public Menu createFromParcel(Parcel in) {
			return new Menu(in);
		}

		@Override
		public Menu[] newArray(int size) {
			return new Menu[size];
		}
	};

	/**
	 * Reads a menu with the plain field mapping, so a menu nested in a menu is read the same way.
	 */
	public static final class MenuTypeAdapter implements JsonDeserializer<Menu> {

		@Override
		public Menu deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
			// The element is turned back into JSON text and parsed again with Menu as the target
			// class.
			return ModelHelper.parseJson(json.toString(), Menu.class);
		}
	}
}
