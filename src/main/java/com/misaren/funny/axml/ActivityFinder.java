/*
 * Finds, in a decoded binary manifest, the name of the first activity that has an intent-filter
 * containing a data element whose scheme is market. The constructor turns each needed tag or
 * attribute name into an int from the document's string block. find then compares those ints, not
 * text, against tag names and attribute values.
 */
package com.misaren.funny.axml;

import com.misaren.funny.axml.decode.AXMLDoc;
import com.misaren.funny.axml.decode.BTagNode;
import com.misaren.funny.axml.decode.BXMLNode;
import com.misaren.funny.axml.decode.StringBlock;

import java.util.List;

public class ActivityFinder {
	
	private AXMLDoc mDoc;
	
	private int mData;
	private int mName;
	private int mMarket;
	private int mActivity;
	private int mIntentFilter;
	private int mScheme;
	
	/**
	 * The string block is fetched once here, so every index below comes from the same block that
	 * find later uses to turn attr.mString back into text.
	 */
	public ActivityFinder(AXMLDoc doc) {
		mDoc = doc;
		
		StringBlock sb = mDoc.getStringBlock();
		mData = sb.putString("data");
		mName = sb.putString("name");
		mMarket = sb.putString("market");
		
		mActivity = sb.putString("activity");
		mIntentFilter = sb.putString("intent-filter");
		mScheme = sb.putString("scheme");
	}
	
	public String find() {
		BXMLNode application = mDoc.getApplicationNode();
		List<BXMLNode> children = application.getChildren();
		for (BXMLNode node : children) {
			BTagNode tag = (BTagNode) node;
			// Tag names are int string-pool indices, so == compares identities of pooled strings,
			// not object references.
			if(mActivity == tag.getName()) {
				List<BXMLNode> tagChildren = tag.getChildren();
				if(tagChildren != null) {
					for (BXMLNode xNode : tagChildren) {
						BTagNode chTag = (BTagNode) xNode;
						if(chTag.getName() == mIntentFilter) {
							List<BXMLNode> filterNodes = chTag.getChildren();
							if(filterNodes != null) {
								for (BXMLNode filterNode : filterNodes) {
									BTagNode filterTag = (BTagNode)filterNode;
									if(filterTag.getName() == mData) {
										// The name read is from the enclosing activity tag, not
										// the data tag. For example, an activity named .Store
										// holding <data scheme="market"/> yields ".Store". If
										// nothing matches, the loops finish and find returns null.
										if(filterTag.getAttrStringForKey(mScheme) == mMarket) {
											BTagNode.Attribute[] attributes = tag.getAttribute();
											for (BTagNode.Attribute attr : attributes) {
												if(attr.mName == mName) {
													return mDoc.getStringBlock().getStringFor(attr.mString);
												}
											}
										}
									}
								}
							}
						}						
					}
				}
			}
		}
		
		return null;
	}
}
