/*
 * Holds one checklist module's metadata and its items as Details. It also keeps three views of
 * those items: firstList with the top-level items, and secondMap and threeMap, which map a parent
 * id to its child items. These start empty and are returned live by their getters, so callers fill
 * and read them in place. Details carries each item's own data plus per-screen state such as the
 * tick flag, typed text, photos and parent name.
 */
package com.aldelin.ecommunity.plugin.place.bean;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 检查表检索类
 * 
 */
public class CheckListTypesResult {
	private static final long serialVersionUID = 1L;

	private int checkObject;
	private int checkYear;
	private String createDate;
	private String createUser;
	private int id;
	private boolean isDeleted;
	private boolean isUse;
	private String moduleName;// 检查模块
	private Organization org;
	private String updateDate;
	private String updateUser;
	private List<Details> details;
	/**
	 * The top-level items; the expandable adapter uses these as its groups, and their ids are the
	 * keys into secondMap.
	 */
	private List<Details> firstList = new ArrayList<Details>();
	/**
	 * Keyed by parent id as a Long; getSecondList converts an int id before the lookup.
	 */
	private HashMap<Long, List<Details>> secondMap = new HashMap<Long, List<Details>>();
	private HashMap<Long, List<Details>> threeMap = new HashMap<Long, List<Details>>();

	public HashMap<Long, List<Details>> getSecondMap() {
		return secondMap;
	}

	public HashMap<Long, List<Details>> getThreeMap() {
		return threeMap;
	}

	public void setCheckObject(int checkObject) {
		this.checkObject = checkObject;
	}

	public int getCheckObject() {
		return checkObject;
	}

	public void setCheckYear(int checkYear) {
		this.checkYear = checkYear;
	}

	public int getCheckYear() {
		return checkYear;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateUser() {
		return createUser;
	}


	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsUse(boolean isUse) {
		this.isUse = isUse;
	}

	public boolean getIsUse() {
		return isUse;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setOrg(Organization org) {
		this.org = org;
	}

	public Organization getOrg() {
		return org;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public List<Details> getDetails() {
		return details;
	}

	public void setDetails(List<Details> details) {
		this.details = details;
	}

	public List<Details> getFirstList() {
		return firstList;
	}

	/**
	 * The int is widened to long and boxed as a Long, because an Integer key would never equal the
	 * map's Long keys. For example, 5 looks up 5L. Returns null when that parent has no entry.
	 */
	public List<Details> getSecondList(int parantId) {
		return secondMap != null ? secondMap.get((long) parantId) : null;
	}

	/**
	 * Uses the same widening as getSecondList, but looks in threeMap.
	 */
	public List<Details> getThreeList(int parantId) {
		return threeMap != null ? threeMap.get((long) parantId) : null;
	}

	/**
	 * One checklist item with its level, display order and parent link, plus mutable state the
	 * screens set on it. It does not override equals, so list contains and remove match by
	 * identity.
	 */
	public static class Details implements Serializable,
			Comparable<CheckListTypesResult.Details> {

		private static final long serialVersionUID = 1L;

		/**
		 * The tick, typed text, parent name and photos are screen state rather than item data; the
		 * adapter sets parentName each time the row is bound.
		 */
		private boolean checked;
		
		private String editContent;
		
		private String parentName;

		/**
		 * Starts as an empty list, so getPhotoList is non-null unless setPhotoList(null) is
		 * called.
		 */
		private ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();
		
		public void setParentName(String parentName) {
			this.parentName = parentName;
		}

		public String getParentName() {
			return parentName;
		}
		public String getEditContent() {
			return editContent;
		}
		public ArrayList<PhotoItem> getPhotoList() {
			return photoList;
		}
		public void setPhotoList(ArrayList<PhotoItem> photoList) {
			this.photoList = photoList;
		}
		public void setEditContent(String editContent) {
			this.editContent = editContent;
		}
		public boolean isChecked() {
			return checked;
		}
		public void setChecked(boolean checked) {
			this.checked = checked;
		}
		private String createDate;
		private String createUser;
		private int detailLevel;
		private String displayName;
		private int displaySeq;
		private boolean expended;
		private long id;
		private boolean isDeleted;
		private boolean isInput;
		private boolean isLeaf;
		private boolean isUse;
		private boolean loaded;
		private int moduleId;
		private double score;
		private String updateDate;
		private String updateUser;
		/**
		 * A boxed Long, so it can be null; the adapter uses it as the key when restoring and
		 * removing ticks.
		 */
		private Long parentId;
		private String pinyin;

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateUser(String createUser) {
			this.createUser = createUser;
		}

		public String getCreateUser() {
			return createUser;
		}

		public void setDetailLevel(int detailLevel) {
			this.detailLevel = detailLevel;
		}

		public int getDetailLevel() {
			return detailLevel;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplaySeq(int displaySeq) {
			this.displaySeq = displaySeq;
		}

		public int getDisplaySeq() {
			return displaySeq;
		}

		public void setExpended(boolean expended) {
			this.expended = expended;
		}

		public boolean getExpended() {
			return expended;
		}

		/**
		 * Takes an int that is widened into the long field; getId returns a long to match the Long
		 * map keys.
		 */
		public void setId(int id) {
			this.id = id;
		}

		public long getId() {
			return id;
		}

		public void setIsDeleted(boolean isDeleted) {
			this.isDeleted = isDeleted;
		}

		public boolean getIsDeleted() {
			return isDeleted;
		}

		public void setIsInput(boolean isInput) {
			this.isInput = isInput;
		}

		public boolean getIsInput() {
			return isInput;
		}

		public void setIsLeaf(boolean isLeaf) {
			this.isLeaf = isLeaf;
		}

		public boolean getIsLeaf() {
			return isLeaf;
		}

		public void setIsUse(boolean isUse) {
			this.isUse = isUse;
		}

		public boolean getIsUse() {
			return isUse;
		}

		public void setLoaded(boolean loaded) {
			this.loaded = loaded;
		}

		public boolean getLoaded() {
			return loaded;
		}

		public void setModuleId(int moduleId) {
			this.moduleId = moduleId;
		}

		public int getModuleId() {
			return moduleId;
		}

		public void setScore(double score) {
			this.score = score;
		}

		public double getScore() {
			return score;
		}

		public void setUpdateDate(String updateDate) {
			this.updateDate = updateDate;
		}

		public String getUpdateDate() {
			return updateDate;
		}

		public void setUpdateUser(String updateUser) {
			this.updateUser = updateUser;
		}

		public String getUpdateUser() {
			return updateUser;
		}

		public Long getParentId() {
			return parentId;
		}

		public void setParentId(Long parentId) {
			this.parentId = parentId;
		}

		@Override
		public int compareTo(Details another) {
			// Orders by displaySeq ascending and never returns 0. For example, 2 against 5 gives
			// -1, 5 against 2 gives 1, and 3 against 3 gives 1.
			return this.displaySeq < another.displaySeq ? -1 : 1;
		}

		public String getPinyin() {
			return pinyin;
		}

		public void setPinyin(String pinyin) {
			this.pinyin = pinyin;
		}

	}

}
