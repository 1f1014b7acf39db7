package com.lee.myaction;

/**
 * Holds one aim row: id, name, target days, days done and days still left.
 */
public class AimListDTO {
	private int id;
	private String aim_name;
	private int aim_num;
	private int yes_cnt;
	private int no_cnt;

	/**
	 * With a target of 10 and 2 days done, the row is built with 10, 2 and 8.
	 */
	public AimListDTO(int id, String aim_name, int aim_num, int yes_cnt, int no_cnt) {
		this.id = id;
		this.aim_name = aim_name;
		this.aim_num = aim_num;
		this.yes_cnt = yes_cnt;
		this.no_cnt = no_cnt;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return aim_name;
	}

	public int getYes() {
		return yes_cnt;
	}

	public int getNo() {
		return no_cnt;
	}
}
