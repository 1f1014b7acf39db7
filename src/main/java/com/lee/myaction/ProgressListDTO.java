/*
 * Holds one progress entry for the list adapter: its id, name, target amount and achieved amount,
 * with plain getters and setters whose names shorten the field names.
 */
package com.lee.myaction;

public class ProgressListDTO {
	private int id;
	private String progress_name;
	private double aim_num;
	private double yes_sum;
	
	public ProgressListDTO(int id, String progress_name, double aim_num, double yes_sum) {
		
		this.id = id;
		this.progress_name = progress_name;
		this.aim_num = aim_num;
		this.yes_sum = yes_sum;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return progress_name;
	}

	public void setName(String progress_name) {
		this.progress_name = progress_name;
	}

	public double getAim() {
		return aim_num;
	}

	public void setAim(double aim_num) {
		this.aim_num = aim_num;
	}

	public double getYes() {
		return yes_sum;
	}

	public void setYes(double yes_sum) {
		this.yes_sum = yes_sum;
	}
}
