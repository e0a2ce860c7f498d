package org.lanmeRex;

/**
 * An untranslated region at either end of a gene: the untranslated part of an exon.
 */
public class UTR extends GeneElement {
	
	public UTR(int start, int end){
		// A UTR is typed as an exon, being part of one.
		super(start, end, GeneElementType.Type_Exon);
	}
	
	public void Print(){
		System.out.println("UTR Start " + m_Start + " End " + m_End);
	}
}
