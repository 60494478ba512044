/*
 * Data field that adds an xpath and a list of child data fields to the base field, forming a tree.
 * The format-based constructor builds the whole subtree recursively from the format definition's
 * children. findFieldByName looks only at direct children, and release walks the tree to release
 * every node below.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field.DataFieldDataWriter;

public class DataField extends AbstractField
{
	private String xpath = "";
	private ArrayList<DataField> childFieldList = null;
	
	@Override
	protected void createDataWriter()
	{
		dataWriter = new DataFieldDataWriter(this);
	}

	public DataField(String name, String value, String description, String xpath)
	{
		// The base constructor has already created the writer by this point, before childFieldList
		// and xpath are assigned here.
		super(name, value, description);
		childFieldList = new ArrayList<DataField>();
		this.xpath = xpath;
	}

	/**
	 * Replaces the children rather than appending: the list is cleared, then the given references
	 * are copied in, so later changes to field_list do not affect it.
	 */
	public void addAllField(ArrayList<DataField> field_list)
	{
		childFieldList.clear();
		childFieldList.addAll(field_list);
	}
	
	public void addField(DataField field)
	{
		childFieldList.add(field);
	}

	/**
	 * Returns the first direct child whose name equals child_name, or null when none matches;
	 * grandchildren are not searched.
	 */
	public DataField findFieldByName(String child_name)
	{
		DataField find_field = null;
		for(DataField field : childFieldList)
		{
			if(field.getName().equals(child_name) == true)
			{
				find_field = field;
				break;
			}

		}
		return find_field;
	}

	public ArrayList<DataField> getFieldList()
	{
		return childFieldList;
	}

	public String getXpath()
	{
		return xpath;
	}

	@Override
	public void release()
	{
		// Releases this node's own strings and writer first, then recurses into each child.
		super.release();
		
		xpath = null;
		
		for(DataField field : childFieldList)
		{
			field.release();
		}
		
		childFieldList = null;
	}

	public void setXpath(String xpath)
	{
		this.xpath = xpath;
	}

	public DataField(FormatField dataField)
	{
		super(dataField);
		xpath = dataField.getXPath();
		
		childFieldList = new ArrayList<DataField>();
		// Each format child becomes a DataField through this same constructor, so the built tree
		// has the same depth and order as the format tree.
		for(FormatField xml_item : dataField.getChildFieldList())
		{
			DataField field_item = new DataField(xml_item);
			childFieldList.add(field_item);
		}
	}
}
