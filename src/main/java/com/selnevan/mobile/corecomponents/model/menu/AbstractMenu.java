/*
 * Base for menus and menu items, holding a photo, free-text details and the owning business. It
 * builds identity, a display name and a share path from these. equals and hashCode use the same
 * three fields (id, _class and photo), so they stay consistent in hash collections.
 * getAbstractName and getSharableLink branch on Menu or MenuItem; any other type gets an empty
 * name or a bare "biz/" link.
 */
package com.selnevan.mobile.corecomponents.model.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.BaseModel;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.photo.Photo;

public class AbstractMenu extends BaseModel {

	Photo photo;
	String details;
	Business business;

	public AbstractMenu() {
	}

	protected AbstractMenu(Parcel in) {
		super(in);
		// Reads details, photo, then business, which must match the order in writeToParcel.
		details = in.readString();
		photo = (Photo) in.readValue(Photo.class.getClassLoader());
		business = (Business) in.readValue(Business.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (!(o instanceof AbstractMenu)) return false;
		final AbstractMenu menu = (AbstractMenu) o;
		// Equal when id and _class match and the photos are both null or equal; details and
		// business are ignored.
		return id.equals(menu.id) &&
				_class.equals(menu._class) &&
				(photo != null ? photo.equals(menu.photo) : menu.photo == null);
	}

	public String getAbstractName() {
		// A Menu without a category gives an empty string, as does any instance that is neither a
		// Menu nor a MenuItem.
		if (this instanceof Menu && ((Menu) this).getCategory() != null) {
			return ((Menu) this).getCategory().getName();

		} else if (this instanceof MenuItem) {
			return ((MenuItem) this).getName();
		}
		return "";
	}

	public Business getBusiness() {
		return business;
	}

	public String getDetails() {
		return details;
	}

	public Photo getPhoto() {
		return photo;
	}

	public StringBuilder getSharableLink() {
		// The path is built as biz/, then the business name with spaces turned into hyphens, then
		// the location unique id and the business id. For example, a business named "Corner Cafe"
		// starts the path "biz/Corner-Cafe/".
		StringBuilder link = new StringBuilder();
		link.append("biz/");

		if (this instanceof MenuItem) {
			try {
				MenuItem menuItem = (MenuItem) this;
				link.append(menuItem.getBusiness().getName().replace(" ", "-"));
				link.append("/");
				link.append(menuItem.getBusiness().getGeo().getLocation().getUniqueId());
				link.append("/");
				link.append(menuItem.getBusiness().getId());
				link.append("/menu");
				link.append("/item/");
				link.append(menuItem.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (this instanceof Menu) {
			try {
				Menu menu = (Menu) this;
				link.append(menu.getBusiness().getName().replace(" ", "-"));
				link.append("/");
				link.append(menu.getBusiness().getGeo().getLocation().getUniqueId());
				link.append("/");
				link.append(menu.getBusiness().getId());
				link.append("/");
				// A menu path ends with the category name and then "/menu"; an item path instead
				// ends with "/menu/item/" and the item id.
				link.append(menu.getCategory().getName());
				link.append("/menu");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return link;
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier combination of the fields that equals compares; a null
		// photo contributes 0.
		int result = id.hashCode();
		result = 31 * result + _class.hashCode();
		result = 31 * result + (photo != null ? photo.hashCode() : 0);
		return result;
	}

	public void setBusiness(Business business) {
		this.business = business;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(details);
		dest.writeValue(photo);
		dest.writeValue(business);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<AbstractMenu> CREATOR = new Parcelable.Creator<AbstractMenu>() {
		@Override
		public AbstractMenu createFromParcel(Parcel in) {
			return new AbstractMenu(in);
		}

		@Override
		public AbstractMenu[] newArray(int size) {
			return new AbstractMenu[size];
		}
	};
}
