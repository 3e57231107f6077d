package com.baidu.dx.personalize.theme.shop.util.json.path;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.baidu.dx.personalize.theme.shop.util.json.path.error.InvalidPathException;

/**
 * Selects the nodes at a dotted path ("result.data.item.downloadUrl"). A step over an array
 * goes into each of its elements.
 */
public class JsonPath {

	public static List<JsonTreeNode> select(JsonTreeNode root, String path) throws InvalidPathException {
		List<Object> current = new ArrayList<Object>();
		current.add(root.node);
		for (String step : path.split("\\.", -1)) {
			if (step.length() == 0) {
				throw new InvalidPathException("empty step in " + path);
			}
			List<Object> next = new ArrayList<Object>();
			for (Object node : current) {
				collect(node, step, next);
			}
			current = next;
		}
		List<JsonTreeNode> result = new ArrayList<JsonTreeNode>();
		for (Object node : current) {
			result.add(new JsonTreeNode(node));
		}
		return result;
	}

	private static void collect(Object node, String step, List<Object> out) {
		if (node instanceof JSONObject) {
			Object child = ((JSONObject) node).opt(step);
			if (child != null) {
				out.add(child);
			}
		} else if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.length(); i++) {
				collect(array.opt(i), step, out);
			}
		}
	}
}
