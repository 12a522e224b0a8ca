/*
 * The two request methods throw ChannelProgramException when the request or its parsing fails;
 * getAreaChannelDiffTime reports failure only through an empty list.
 */
package com.sysaren.live.http;

import com.sysaren.live.entities.ChannelInfo;
import com.sysaren.live.entities.Guessing;
import com.sysaren.live.exception.ChannelProgramException;

import java.util.List;

/**
 * The backend's channel and guessing requests.
 */
public interface ChannelInfoBusinessManage {
	List<Guessing> requestGuessing() throws ChannelProgramException;

	/**
	 * categoryId and areaId fill the two %d slots of CATEGORY_CHANNELS, in that order.
	 */
	List<ChannelInfo> requestByCategoryIdFindChannel(int categoryId, int areaId) throws ChannelProgramException;

	/** @return the channels of the user's area whose programme has ended by dateTime; empty on failure */
	List<ChannelInfo> getAreaChannelDiffTime(String dateTime);
}
