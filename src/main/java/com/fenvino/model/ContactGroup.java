/*
 * Names a list of Contacts; isAllSelected is stored, not derived from contactList.
 */
package com.fenvino.model;

import java.util.ArrayList;

public class ContactGroup {
	public String groupName;
	public ArrayList<Contact> contactList;
	public boolean isAllSelected;
}
