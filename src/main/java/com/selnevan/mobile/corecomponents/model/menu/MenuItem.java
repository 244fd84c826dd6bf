/*
 * Models one dish that adds only a name to AbstractMenu. It can be flattened into a Parcel and
 * read back: the Parcel constructor reads the AbstractMenu part first and then the name, the same
 * order writeToParcel writes them. MenuItemTypeAdapter parses the JSON text through
 * ModelHelper.parseJson as a MenuItem.
 */
package com.selnevan.mobile.corecomponents.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;

import java.lang.reflect.Type;

/**
 * One dish on a menu (_class "MF5MenuItem").
 */
public class MenuItem extends AbstractMenu {

	String name;

	public MenuItem() {
	}

	protected MenuItem(Parcel in) {
		// Must run before the name is read, because writeToParcel writes the AbstractMenu part
		// first.
		super(in);
		name = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
		@Override
		public MenuItem createFromParcel(Parcel in) {
			return new MenuItem(in);
		}

		@Override
		public MenuItem[] newArray(int size) {
			return new MenuItem[size];
		}
	};

	/**
	 * Reads a menu item with the plain field mapping.
	 */
	public static final class MenuItemTypeAdapter implements JsonDeserializer<MenuItem> {

		@Override
		public MenuItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
			// Re-serializes the element to text and parses it as MenuItem.
			return ModelHelper.parseJson(json.toString(), MenuItem.class);
		}
	}
}
