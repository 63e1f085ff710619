/*
 * Plain holder for a name and an enabled flag; enabled is false until set.
 */
package com.talnomex.tidebicycle.bean;

public class BicycleInfo {
	private String name;
	private boolean enabled;

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
	
}
