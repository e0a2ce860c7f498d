package org.lanmeRex;

/**
 * One of a gene's ordered elements, an exon or an intron, with 1-based inclusive ends.
 */
public class GeneElement {
	public static enum GeneElementType {Type_Exon, Type_Intron};
	protected int m_Start;
	protected int m_End;
	protected GeneElementType m_Type;
	
	/**
	 * The ends are stored as given; nothing checks that start is at most end.
	 */
	public GeneElement(int start, int end, GeneElementType type){
		m_Start = start;
		m_End = end;
		m_Type = type;
	}
	
	public void Print(){
		System.out.println("Gene Element " + m_Type + " Start " + m_Start + " End " + m_End);
	}
}
