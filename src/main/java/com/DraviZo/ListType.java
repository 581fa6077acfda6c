/*
 * States: outside a list, in a numbered list, in a bulleted list.
 */
package com.DraviZo;

/**
 * List state of PolicyDialog's HTML builder.
 */
public enum ListType
{
	NONE, ORDERED, UNORDERED
}
