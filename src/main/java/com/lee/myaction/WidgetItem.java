/*
 * Holds one action's id, name and three count values, all kept as strings, with a plain getter and
 * setter for each field. Nothing here parses or checks the values.
 */
package com.lee.myaction;

public class WidgetItem 
{
	int    idd;
	String action_name;
	/**
	 * The counts are stored as strings, so any arithmetic or formatting happens in callers; these
	 * accessors pass them through unchanged.
	 */
	String yes_cnt;
	String no_cnt; 
	String mm_cnt;
		
	public WidgetItem(int idd, String action_name, String yes_cnt, String no_cnt, String mm_cnt)
	{
		this.idd = idd;
		this.action_name = action_name;
		this.yes_cnt = yes_cnt;
		this.no_cnt = no_cnt;
		this.mm_cnt = mm_cnt;
	}
	
	public int getId()
	{
		return idd;		
	}
	
	public void setId(int idd)
	{
		this.idd = idd;
	}
	
	public String getName()
	{
		return action_name;
	}
	
	public void setName(String action_name)
	{
		this.action_name = action_name;
	}
	
	public String getYes_cnt()
	{
		return yes_cnt;
	}
	
	public void setYes_cnt(String yes_cnt)
	{
		this.yes_cnt = yes_cnt;
	}
	
	public String getNo_cnt()
	{
		return no_cnt;
	}
	
	public void setNo_cnt(String no_cnt)
	{
		this.no_cnt = no_cnt;
	}
	
	public String getMm_cnt()
	{
		return mm_cnt;
	}
	
	public void setMm_cnt(String mm_cnt)
	{
		this.mm_cnt = mm_cnt;
	}	
}
