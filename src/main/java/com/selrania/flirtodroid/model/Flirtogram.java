/*
 * Represents one message, read from JSON or created locally, with the three HTML entities in its
 * text unescaped. The JSON constructor turns the rd.type name and the icon id into an integer type
 * code, and getTypeIcon maps that code to a drawable. Messages order by creation date. isFromMe
 * and getSender look up profiles through SharedData.
 */
package com.selrania.flirtodroid.model;

import com.selrania.flirtodroid.network.SelraniaServices;
import com.selrania.resources.DrawableIds;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class Flirtogram extends JsonPaths implements Comparable
{
	private String text;
	private Date created;
	private long fromId;
	private long id;
	private boolean read;
	private long iconId;
	private int type;
	private long toId;
	
	/**
	 * Only the seven listed codes have an icon; any other type, including 0 and 3, gives 0.
	 */
	public final int getTypeIcon()
	{
		switch(type)
		{
		case 19191:
			return DrawableIds.kiss_red;
			
		case 1:
			return DrawableIds.snog_red;
			
		case 19192:
			return DrawableIds.wink_red;
			
		case 4:
			return DrawableIds.gift_red;
			
		case 19193:
			return DrawableIds.rating11;
			
		case 7:
			return DrawableIds.block_red;
			
		case 19194:
			return DrawableIds.buzz_red;
			
		default:
			return 0;
		}
	}
	
	public final String getText()
	{
		return text;
	}
	
	public final Date getCreated()
	{
		return created;
	}
	
	public final long getFromId()
	{
		return fromId;
	}
	
	public final long getId()
	{
		return id;
	}
		
	public final boolean isRead()
	{
		return read;
	}
	
	public final long getIconId()
	{
		return iconId;
	}
	
	public final int getType()
	{
		return type;
	}
	
	/**
	 * Compares the sender id with the own profile id, giving false while the own profile cannot be
	 * read.
	 */
	public final boolean isFromMe()
	{
		boolean ret = false;
		
		try
		{
			ret = SharedData.getInstance().getMyProfile().getId() == fromId;
		}
		catch(NullPointerException e)
		{
			// Own profile not available
		}
		
		return ret;
	}
	
	public final UberProfile getSender()
	{
		return isFromMe() ? SharedData.getInstance().getMyProfile() : SharedData.getInstance().getProfile(fromId, ProfileSize.Thumb);
	}
	
	public final void setRead(boolean value)
	{
		read = value;
	}
	
	/**
	 * Orders by created date; a null or non-Flirtogram argument throws ClassCastException.
	 */
	@Override
	public final int compareTo(Object object)
	{
		if(! (object instanceof Flirtogram))
		{
			throw new ClassCastException("A Flirtogram object expected.");
		}
		
		Flirtogram anotherFlirtogram = (Flirtogram)object;
		return this.created.compareTo(anotherFlirtogram.created);
	}
	
	/**
	 * Local message: id, type and read stay 0 or false, and created is the current time.
	 */
	public Flirtogram(String text, long fromId)
	{
		this.text = text;
		
		if(this.text != null && this.text.length() > 0)
		{
			this.text = this.text.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
		}
		
		this.fromId = fromId;
		this.iconId = 0;
		created = new Date();
	}
	
	public Flirtogram(JSONObject data) throws JSONException
	{
		text = getStringByPath(data, "rd.text");
		
		if(text != null && text.length() > 0)
		{
			text = text.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
		}
		
		fromId = getLongByPath(data, "rd.from_id");
		toId = getLongByPath(data, "rd.to_id");
		read = getBooleanByPath(data, "rd.fg_read");
		id = getLongByPath(data, "getID");
		iconId = getLongByPath(data, "rd.icon_id");
		
		// This code survives only when rd.type names none of the five handled types, since each of
		// those branches assigns type.
		if(iconId == 32768)
		{
			type = 19194;
		}
		
		// rd.row_created.ms is taken as milliseconds since the epoch.
		created = new Date(getLongByPath(data,"rd.row_created.ms"));
		
		JSONObject rdType = getJSONObjectByPath(data, "rd.type");
		// rd.type is an object whose type name sits under this class-name key; getString throws
		// JSONException if the key is absent.
		String realType = rdType.getString("com.selrania.comms.Flirtogram$Type");
		
		if(realType.equals("PLEAREPLY"))
		{
			// PLEAREPLY gets the same code as GIFT (4) when user data loads for its icon id, and 3
			// otherwise.
			if(SelraniaServices.loadUserData(iconId) != null)
			{
				type = 4;
			}
			else
			{
				type = 3;
			}
		}
		else if(realType.equals("SUPERSNOG"))
		{
			type = 1;
		}
		else if(realType.equals("NORMAL"))
		{
			type = 0;
			
			// E.g. a NORMAL message with icon 204 gets 19192 and shows wink_red; other icons keep
			// 0.
			if(iconId == 203)
			{
				type = 19191;
			}
			else if(iconId == 204)
			{
				type = 19192;
			}
			else if(iconId == 206)
			{
				type = 19193;
			}
		}
		else if(realType.equals("BLOCKNOTICE"))
		{
			type = 7;
		}
		else if(realType.equals("GIFT"))
		{
			type = 4;
		}
	}
}
