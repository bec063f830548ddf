package com.zalrorix.biztwitter_package251.entity.channel;

import android.widget.ImageView;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 主信道实体类
 * 
 */
public class MainChannel {
	private String id; // 主信道id
	private String name; // 主信道名称
	private ImageView imageview = null; // 标题图片
	private String recommendNum = null; // 未读推荐的数量
	/**
	 * Initial capacity of 3; the vector grows past this as needed.
	 */
	private Vector<SubChannel> subChannelVector = new Vector<SubChannel>(3); // 子信道实体类

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the imageview
	 */
	public ImageView getImageview() {
		return imageview;
	}

	/**
	 * @param imageview the imageview to set
	 */
	public void setImageview(ImageView imageview) {
		this.imageview = imageview;
	}

	/**
	 * @return the subChannelVector
	 */
	public Vector<SubChannel> getSubChannelVector() {
		return subChannelVector;
	}

	/**
	 * @param subChannelVector the subChannelVector to set
	 */
	public void setSubChannelVector(Vector<SubChannel> subChannelVector) {
		this.subChannelVector = subChannelVector;
	}

	/**
	 * @param recommendNum the recommendNum to set
	 */
	public void setRecommendNum(String recommendNum) {
		this.recommendNum = recommendNum;
	}

	/**
	 * @return the recommendNum
	 */
	public String getRecommendNum() {
		return recommendNum;
	}

	// 按子信道id升序排列
	private Vector<SubChannel> sort(Vector<SubChannel> subChannelVector) {

		// Sorts the given vector in place and returns the same instance. Every id must parse with
		// Integer.valueOf, or a NumberFormatException is thrown part way through.
		int[] idArray = new int[subChannelVector.size()];

		Hashtable<String, SubChannel> hashTable = new Hashtable<String, SubChannel>();

		for (int i = 0; i < subChannelVector.size(); i++) {
			SubChannel subChannel = subChannelVector.get(i);
			String id = subChannel.getId();
			idArray[i] = Integer.valueOf(id);
			// Lookup later rebuilds the key from the int, so ids must be distinct plain decimals.
			// For example, "07" becomes 7, the lookup uses "7", and it finds nothing.
			hashTable.put(id, subChannel);
		}

		Arrays.sort(idArray);

		// The vector is cleared only after all ids are read and sorted, so a parse failure leaves
		// it untouched.
		subChannelVector.clear();

		for (int i = 0; i < hashTable.size(); i++) {
			SubChannel subChannel = hashTable.get(String.valueOf(idArray[i]));
			subChannelVector.add(subChannel);
		}

		hashTable.clear();

		return subChannelVector;
	}

	@Override
	public String toString() {
		return "MainChannel [id=" + id + ", name=" + name + "]";
	}

}
