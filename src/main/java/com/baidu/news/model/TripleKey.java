/*
 * Composite key of three strings, equal when all parts match, with a matching hashCode so it works
 * as a HashMap or HashSet key.
 */
package com.baidu.news.model;

public class TripleKey {
	public String part1 = "";
	public String part2 = "";
	public String part3 = "";

	public TripleKey(String part1, String part2, String part3) {
		this.part1 = part1;
		this.part2 = part2;
		this.part3 = part3;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof TripleKey) {
			TripleKey other = (TripleKey) o;
			return this.part1.equals(other.part1)
					&& this.part2.equals(other.part2)
					&& this.part3.equals(other.part3);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The same parts in the same order always give the same hash.
		return java.util.Arrays.hashCode(new Object[] { part1, part2, part3 });
	}
}
