package kr.co.welnonor.eform.type.enumtype;

/**
 * The page move that a viewer action event reports to the toolkit.
 */
public enum ViewerActionEventType {
	MoveFirstPage,
	MovePreviousPage,
	MoveNextPage,
	MoveLastPage,
	MoveSelectionPage
}
