// Local stand-in for the outside NF-e 4.00 binding type TNFe (element NFe) (the original package cannot be had).
// JAXB-annotated so that it marshals the official layout; it carries only the members the program calls.
package br.com.selvitec.envinfe;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for the NF-e document: infNFe holds ide, emit, dest, the det items, total, transp,
 * pag and infAdic, and infNFeSupl follows it, each written in its propOrder. Unlike the NF-e 4.00
 * layout, TNFe here has no ds:Signature element after infNFeSupl, and each group holds just the
 * elements named in its propOrder, so anything else in the layout cannot be written through these
 * classes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TNFe", propOrder = {"infNFe", "infNFeSupl"})
public class TNFe {

    @XmlElement(name = "infNFe")
    protected InfNFe infNFe;
    @XmlElement(name = "infNFeSupl")
    protected InfNFeSupl infNFeSupl;

    public InfNFe getInfNFe() {
        return infNFe;
    }

    public void setInfNFe(InfNFe value) {
        this.infNFe = value;
    }

    public void setInfNFeSupl(InfNFeSupl value) {
        this.infNFeSupl = value;
    }

    // The layout's infNFe also has groups such as retirada, entrega, autXML, cobr, infIntermed,
    // exporta, compra and infRespTec; this stub has no field for them, so marshalling never writes
    // them.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"ide", "emit", "dest", "det", "total", "transp", "pag", "infAdic"})
    public static class InfNFe {

        @XmlAttribute(name = "versao")
        protected String versao;
        @XmlAttribute(name = "Id")
        protected String id;
        @XmlElement(name = "ide")
        protected Ide ide;
        @XmlElement(name = "emit")
        protected Emit emit;
        @XmlElement(name = "dest")
        protected Dest dest;
        @XmlElement(name = "det")
        protected List<Det> det;
        @XmlElement(name = "total")
        protected Total total;
        @XmlElement(name = "transp")
        protected Transp transp;
        @XmlElement(name = "pag")
        protected Pag pag;
        @XmlElement(name = "infAdic")
        protected InfAdic infAdic;

        public void setVersao(String value) {
            this.versao = value;
        }

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }

        public Ide getIde() {
            return ide;
        }

        public void setIde(Ide value) {
            this.ide = value;
        }

        public Emit getEmit() {
            return emit;
        }

        public void setEmit(Emit value) {
            this.emit = value;
        }

        public void setDest(Dest value) {
            this.dest = value;
        }

        public List<Det> getDet() {
            if (det == null) {
                det = new ArrayList<>();
            }
            return this.det;
        }

        public Total getTotal() {
            return total;
        }

        public void setTotal(Total value) {
            this.total = value;
        }

        public void setTransp(Transp value) {
            this.transp = value;
        }

        public void setPag(Pag value) {
            this.pag = value;
        }

        public void setInfAdic(InfAdic value) {
            this.infAdic = value;
        }

        // Unlike the layout, which has an optional dhSaiEnt after dhEmi and dhCont and xJust after
        // NFref, this Ide has no fields for those three elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"cUF", "cNF", "natOp", "mod", "serie", "nNF", "dhEmi", "tpNF", "idDest", "cMunFG", "tpImp", "tpEmis", "cDV", "tpAmb", "finNFe", "indFinal", "indPres", "procEmi", "verProc", "nFref"})
        public static class Ide {

            @XmlElement(name = "cUF")
            protected String cUF;
            @XmlElement(name = "cNF")
            protected String cNF;
            @XmlElement(name = "natOp")
            protected String natOp;
            @XmlElement(name = "mod")
            protected String mod;
            @XmlElement(name = "serie")
            protected String serie;
            @XmlElement(name = "nNF")
            protected String nNF;
            @XmlElement(name = "dhEmi")
            protected String dhEmi;
            @XmlElement(name = "tpNF")
            protected String tpNF;
            @XmlElement(name = "idDest")
            protected String idDest;
            @XmlElement(name = "cMunFG")
            protected String cMunFG;
            @XmlElement(name = "tpImp")
            protected String tpImp;
            @XmlElement(name = "tpEmis")
            protected String tpEmis;
            @XmlElement(name = "cDV")
            protected String cDV;
            @XmlElement(name = "tpAmb")
            protected String tpAmb;
            @XmlElement(name = "finNFe")
            protected String finNFe;
            @XmlElement(name = "indFinal")
            protected String indFinal;
            @XmlElement(name = "indPres")
            protected String indPres;
            @XmlElement(name = "procEmi")
            protected String procEmi;
            @XmlElement(name = "verProc")
            protected String verProc;
            @XmlElement(name = "NFref")
            protected List<NFref> nFref;

            public String getCUF() {
                return cUF;
            }

            public void setCUF(String value) {
                this.cUF = value;
            }

            public String getCNF() {
                return cNF;
            }

            public void setCNF(String value) {
                this.cNF = value;
            }

            public void setNatOp(String value) {
                this.natOp = value;
            }

            public String getMod() {
                return mod;
            }

            public void setMod(String value) {
                this.mod = value;
            }

            public String getSerie() {
                return serie;
            }

            public void setSerie(String value) {
                this.serie = value;
            }

            public String getNNF() {
                return nNF;
            }

            public void setNNF(String value) {
                this.nNF = value;
            }

            public String getDhEmi() {
                return dhEmi;
            }

            public void setDhEmi(String value) {
                this.dhEmi = value;
            }

            public void setTpNF(String value) {
                this.tpNF = value;
            }

            public void setIdDest(String value) {
                this.idDest = value;
            }

            public void setCMunFG(String value) {
                this.cMunFG = value;
            }

            public void setTpImp(String value) {
                this.tpImp = value;
            }

            public String getTpEmis() {
                return tpEmis;
            }

            public void setTpEmis(String value) {
                this.tpEmis = value;
            }

            public String getCDV() {
                return cDV;
            }

            public void setCDV(String value) {
                this.cDV = value;
            }

            public String getTpAmb() {
                return tpAmb;
            }

            public void setTpAmb(String value) {
                this.tpAmb = value;
            }

            public void setFinNFe(String value) {
                this.finNFe = value;
            }

            public void setIndFinal(String value) {
                this.indFinal = value;
            }

            public void setIndPres(String value) {
                this.indPres = value;
            }

            public void setProcEmi(String value) {
                this.procEmi = value;
            }

            public void setVerProc(String value) {
                this.verProc = value;
            }

            public List<NFref> getNFref() {
                if (nFref == null) {
                    nFref = new ArrayList<>();
                }
                return this.nFref;
            }

            // The layout lets NFref hold one of refNFe, refNFeSig, refNF, refNFP, refCTe or
            // refECF; this stub binds only refNFe.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"refNFe"})
            public static class NFref {

                @XmlElement(name = "refNFe")
                protected String refNFe;

                public String getRefNFe() {
                    return refNFe;
                }

                public void setRefNFe(String value) {
                    this.refNFe = value;
                }
            }
        }

        // In the layout, emit takes a CPF instead of a CNPJ and can also carry IEST, IM and CNAE;
        // this stub has no fields for any of these.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"CNPJ", "xNome", "xFant", "enderEmit", "IE", "CRT"})
        public static class Emit {

            @XmlElement(name = "CNPJ")
            protected String CNPJ;
            @XmlElement(name = "xNome")
            protected String xNome;
            @XmlElement(name = "xFant")
            protected String xFant;
            @XmlElement(name = "enderEmit")
            protected TEnderEmi enderEmit;
            @XmlElement(name = "IE")
            protected String IE;
            @XmlElement(name = "CRT")
            protected String CRT;

            public String getCNPJ() {
                return CNPJ;
            }

            public void setCNPJ(String value) {
                this.CNPJ = value;
            }

            public void setXNome(String value) {
                this.xNome = value;
            }

            public void setXFant(String value) {
                this.xFant = value;
            }

            public TEnderEmi getEnderEmit() {
                return enderEmit;
            }

            public void setEnderEmit(TEnderEmi value) {
                this.enderEmit = value;
            }

            public void setIE(String value) {
                this.IE = value;
            }

            public String getCRT() {
                return CRT;
            }

            public void setCRT(String value) {
                this.CRT = value;
            }
        }

        // The layout's dest also has idEstrangeiro, IE, ISUF and IM, which this stub cannot write.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"CNPJ", "CPF", "xNome", "enderDest", "indIEDest", "email"})
        public static class Dest {

            @XmlElement(name = "CNPJ")
            protected String CNPJ;
            @XmlElement(name = "CPF")
            protected String CPF;
            @XmlElement(name = "xNome")
            protected String xNome;
            @XmlElement(name = "enderDest")
            protected TEndereco enderDest;
            @XmlElement(name = "indIEDest")
            protected String indIEDest;
            @XmlElement(name = "email")
            protected String email;

            public void setCNPJ(String value) {
                this.CNPJ = value;
            }

            public void setCPF(String value) {
                this.CPF = value;
            }

            public void setXNome(String value) {
                this.xNome = value;
            }

            public void setEnderDest(TEndereco value) {
                this.enderDest = value;
            }

            public void setIndIEDest(String value) {
                this.indIEDest = value;
            }

            public void setEmail(String value) {
                this.email = value;
            }
        }

        // Unlike the layout, where det also has impostoDevol, infAdProd and obsItem after imposto,
        // this Det marshals just prod and imposto, and ImpostoDevol is never referenced by any
        // field.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"prod", "imposto"})
        public static class Det {

            @XmlAttribute(name = "nItem")
            protected String nItem;
            @XmlElement(name = "prod")
            protected Prod prod;
            @XmlElement(name = "imposto")
            protected Imposto imposto;

            public void setNItem(String value) {
                this.nItem = value;
            }

            public Prod getProd() {
                return prod;
            }

            public void setProd(Prod value) {
                this.prod = value;
            }

            public void setImposto(Imposto value) {
                this.imposto = value;
            }

            // The layout's prod also has elements such as cBarra, cBenef, EXTIPI, vFrete, vSeg,
            // xPed, nItemPed, DI, rastro and the other specific product groups besides comb; this
            // stub cannot write them.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"cProd", "cEAN", "xProd", "NCM", "CEST", "indEscala", "CFOP", "uCom", "qCom", "vUnCom", "vProd", "cEANTrib", "uTrib", "qTrib", "vUnTrib", "vDesc", "vOutro", "indTot", "comb"})
            public static class Prod {

                @XmlElement(name = "cProd")
                protected String cProd;
                @XmlElement(name = "cEAN")
                protected String cEAN;
                @XmlElement(name = "xProd")
                protected String xProd;
                @XmlElement(name = "NCM")
                protected String NCM;
                @XmlElement(name = "CEST")
                protected String CEST;
                @XmlElement(name = "indEscala")
                protected String indEscala;
                @XmlElement(name = "CFOP")
                protected String CFOP;
                @XmlElement(name = "uCom")
                protected String uCom;
                @XmlElement(name = "qCom")
                protected String qCom;
                @XmlElement(name = "vUnCom")
                protected String vUnCom;
                @XmlElement(name = "vProd")
                protected String vProd;
                @XmlElement(name = "cEANTrib")
                protected String cEANTrib;
                @XmlElement(name = "uTrib")
                protected String uTrib;
                @XmlElement(name = "qTrib")
                protected String qTrib;
                @XmlElement(name = "vUnTrib")
                protected String vUnTrib;
                @XmlElement(name = "vDesc")
                protected String vDesc;
                @XmlElement(name = "vOutro")
                protected String vOutro;
                @XmlElement(name = "indTot")
                protected String indTot;
                @XmlElement(name = "comb")
                protected Comb comb;

                public String getCProd() {
                    return cProd;
                }

                public void setCProd(String value) {
                    this.cProd = value;
                }

                public void setCEAN(String value) {
                    this.cEAN = value;
                }

                public String getXProd() {
                    return xProd;
                }

                public void setXProd(String value) {
                    this.xProd = value;
                }

                public void setNCM(String value) {
                    this.NCM = value;
                }

                public void setCEST(String value) {
                    this.CEST = value;
                }

                public void setIndEscala(String value) {
                    this.indEscala = value;
                }

                public String getCFOP() {
                    return CFOP;
                }

                public void setCFOP(String value) {
                    this.CFOP = value;
                }

                public String getUCom() {
                    return uCom;
                }

                public void setUCom(String value) {
                    this.uCom = value;
                }

                public String getQCom() {
                    return qCom;
                }

                public void setQCom(String value) {
                    this.qCom = value;
                }

                public String getVUnCom() {
                    return vUnCom;
                }

                public void setVUnCom(String value) {
                    this.vUnCom = value;
                }

                public String getVProd() {
                    return vProd;
                }

                public void setVProd(String value) {
                    this.vProd = value;
                }

                public void setCEANTrib(String value) {
                    this.cEANTrib = value;
                }

                public void setUTrib(String value) {
                    this.uTrib = value;
                }

                public void setQTrib(String value) {
                    this.qTrib = value;
                }

                public void setVUnTrib(String value) {
                    this.vUnTrib = value;
                }

                public void setVDesc(String value) {
                    this.vDesc = value;
                }

                public void setVOutro(String value) {
                    this.vOutro = value;
                }

                public String getIndTot() {
                    return indTot;
                }

                public void setIndTot(String value) {
                    this.indTot = value;
                }

                public void setComb(Comb value) {
                    this.comb = value;
                }

                // Unlike the layout, this Comb has no pGNn, pGNi, CODIF, qTemp, CIDE, encerrante
                // or pBio, so a fuel item can carry only the six elements listed here.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"cProdANP", "descANP", "pGLP", "vPart", "UFCons", "origComb"})
                public static class Comb {

                    @XmlElement(name = "cProdANP")
                    protected String cProdANP;
                    @XmlElement(name = "descANP")
                    protected String descANP;
                    @XmlElement(name = "pGLP")
                    protected String pGLP;
                    @XmlElement(name = "vPart")
                    protected String vPart;
                    @XmlElement(name = "UFCons")
                    protected TUf UFCons;
                    @XmlElement(name = "origComb")
                    protected List<OrigComb> origComb;

                    public void setCProdANP(String value) {
                        this.cProdANP = value;
                    }

                    public void setDescANP(String value) {
                        this.descANP = value;
                    }

                    public void setPGLP(String value) {
                        this.pGLP = value;
                    }

                    public void setVPart(String value) {
                        this.vPart = value;
                    }

                    public void setUFCons(TUf value) {
                        this.UFCons = value;
                    }

                    public List<OrigComb> getOrigComb() {
                        if (origComb == null) {
                            origComb = new ArrayList<>();
                        }
                        return this.origComb;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"indImport", "cUFOrig", "pOrig"})
                    public static class OrigComb {

                        @XmlElement(name = "indImport")
                        protected String indImport;
                        @XmlElement(name = "cUFOrig")
                        protected String cUFOrig;
                        @XmlElement(name = "pOrig")
                        protected String pOrig;

                        public void setIndImport(String value) {
                            this.indImport = value;
                        }

                        public void setCUFOrig(String value) {
                            this.cUFOrig = value;
                        }

                        public void setPOrig(String value) {
                            this.pOrig = value;
                        }
                    }
                }
            }

            // The layout's imposto can also hold IPI, II, ISSQN, PISST, COFINSST and ICMSUFDest;
            // the element references here, like the ObjectFactory stub, cover only vTotTrib, ICMS,
            // PIS and COFINS, so the content list can hold only those four.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"content"})
            public static class Imposto {

                @XmlElementRefs({
                    @XmlElementRef(name = "vTotTrib", namespace = "http://www.portalfiscal.inf.br/nfe", type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "ICMS", namespace = "http://www.portalfiscal.inf.br/nfe", type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "PIS", namespace = "http://www.portalfiscal.inf.br/nfe", type = JAXBElement.class, required = false),
                    @XmlElementRef(name = "COFINS", namespace = "http://www.portalfiscal.inf.br/nfe", type = JAXBElement.class, required = false)
                })
                protected List<JAXBElement<?>> content;

                public List<JAXBElement<?>> getContent() {
                    if (content == null) {
                        content = new ArrayList<>();
                    }
                    return this.content;
                }

                // Besides the groups bound here, the layout's ICMS choice also includes ICMSPart
                // and ICMSST, which this stub has no field for.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"icms00", "icms02", "icms10", "icms15", "icms20", "icms30", "icms40", "icms51", "icms53", "icms60", "icms61", "icms70", "icms90", "icmssn101", "icmssn102", "icmssn201", "icmssn202", "icmssn500", "icmssn900"})
                public static class ICMS {

                    @XmlElement(name = "ICMS00")
                    protected ICMS00 icms00;
                    @XmlElement(name = "ICMS02")
                    protected ICMS02 icms02;
                    @XmlElement(name = "ICMS10")
                    protected ICMS10 icms10;
                    @XmlElement(name = "ICMS15")
                    protected ICMS15 icms15;
                    @XmlElement(name = "ICMS20")
                    protected ICMS20 icms20;
                    @XmlElement(name = "ICMS30")
                    protected ICMS30 icms30;
                    @XmlElement(name = "ICMS40")
                    protected ICMS40 icms40;
                    @XmlElement(name = "ICMS51")
                    protected ICMS51 icms51;
                    @XmlElement(name = "ICMS53")
                    protected ICMS53 icms53;
                    @XmlElement(name = "ICMS60")
                    protected ICMS60 icms60;
                    @XmlElement(name = "ICMS61")
                    protected ICMS61 icms61;
                    @XmlElement(name = "ICMS70")
                    protected ICMS70 icms70;
                    @XmlElement(name = "ICMS90")
                    protected ICMS90 icms90;
                    @XmlElement(name = "ICMSSN101")
                    protected ICMSSN101 icmssn101;
                    @XmlElement(name = "ICMSSN102")
                    protected ICMSSN102 icmssn102;
                    @XmlElement(name = "ICMSSN201")
                    protected ICMSSN201 icmssn201;
                    @XmlElement(name = "ICMSSN202")
                    protected ICMSSN202 icmssn202;
                    @XmlElement(name = "ICMSSN500")
                    protected ICMSSN500 icmssn500;
                    @XmlElement(name = "ICMSSN900")
                    protected ICMSSN900 icmssn900;

                    public void setICMS00(ICMS00 value) {
                        this.icms00 = value;
                    }

                    public void setICMS02(ICMS02 value) {
                        this.icms02 = value;
                    }

                    public void setICMS10(ICMS10 value) {
                        this.icms10 = value;
                    }

                    public void setICMS15(ICMS15 value) {
                        this.icms15 = value;
                    }

                    public void setICMS20(ICMS20 value) {
                        this.icms20 = value;
                    }

                    public void setICMS30(ICMS30 value) {
                        this.icms30 = value;
                    }

                    public void setICMS40(ICMS40 value) {
                        this.icms40 = value;
                    }

                    public void setICMS51(ICMS51 value) {
                        this.icms51 = value;
                    }

                    public void setICMS53(ICMS53 value) {
                        this.icms53 = value;
                    }

                    public void setICMS60(ICMS60 value) {
                        this.icms60 = value;
                    }

                    public void setICMS61(ICMS61 value) {
                        this.icms61 = value;
                    }

                    public void setICMS70(ICMS70 value) {
                        this.icms70 = value;
                    }

                    public void setICMS90(ICMS90 value) {
                        this.icms90 = value;
                    }

                    public void setICMSSN101(ICMSSN101 value) {
                        this.icmssn101 = value;
                    }

                    public void setICMSSN102(ICMSSN102 value) {
                        this.icmssn102 = value;
                    }

                    public void setICMSSN201(ICMSSN201 value) {
                        this.icmssn201 = value;
                    }

                    public void setICMSSN202(ICMSSN202 value) {
                        this.icmssn202 = value;
                    }

                    public void setICMSSN500(ICMSSN500 value) {
                        this.icmssn500 = value;
                    }

                    public void setICMSSN900(ICMSSN900 value) {
                        this.icmssn900 = value;
                    }

                    // The layout's ICMS00 also has optional pFCP and vFCP after vICMS; this stub
                    // cannot write them.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "modBC", "vBC", "pICMS", "vICMS"})
                    public static class ICMS00 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "modBC")
                        protected String modBC;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pICMS")
                        protected String pICMS;
                        @XmlElement(name = "vICMS")
                        protected String vICMS;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "qBCMono", "adRemICMS", "vICMSMono"})
                    public static class ICMS02 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "qBCMono")
                        protected String qBCMono;
                        @XmlElement(name = "adRemICMS")
                        protected String adRemICMS;
                        @XmlElement(name = "vICMSMono")
                        protected String vICMSMono;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setQBCMono(String value) {
                            this.qBCMono = value;
                        }

                        public void setAdRemICMS(String value) {
                            this.adRemICMS = value;
                        }

                        public void setVICMSMono(String value) {
                            this.vICMSMono = value;
                        }
                    }

                    // Unlike the layout, this ICMS10 has no FCP fields (vBCFCP, pFCP, vFCP,
                    // vBCFCPST, pFCPST, vFCPST) and no vICMSSTDeson or motDesICMSST.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "modBC", "vBC", "pICMS", "vICMS", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST"})
                    public static class ICMS10 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "modBC")
                        protected String modBC;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pICMS")
                        protected String pICMS;
                        @XmlElement(name = "vICMS")
                        protected String vICMS;
                        @XmlElement(name = "modBCST")
                        protected String modBCST;
                        @XmlElement(name = "pMVAST")
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST")
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST")
                        protected String vBCST;
                        @XmlElement(name = "pICMSST")
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST")
                        protected String vICMSST;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }
                    }

                    // The layout's ICMS15 also carries the retained part, qBCMonoReten,
                    // adRemICMSReten and vICMSMonoReten, plus pRedAdRem and motRedAdRem; this stub
                    // has none of them.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "qBCMono", "adRemICMS", "vICMSMono"})
                    public static class ICMS15 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "qBCMono")
                        protected String qBCMono;
                        @XmlElement(name = "adRemICMS")
                        protected String adRemICMS;
                        @XmlElement(name = "vICMSMono")
                        protected String vICMSMono;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setQBCMono(String value) {
                            this.qBCMono = value;
                        }

                        public void setAdRemICMS(String value) {
                            this.adRemICMS = value;
                        }

                        public void setVICMSMono(String value) {
                            this.vICMSMono = value;
                        }
                    }

                    // Unlike the layout, this ICMS20 has no vBCFCP, pFCP or vFCP and no
                    // vICMSDeson, motDesICMS or indDeduzDeson.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "modBC", "pRedBC", "vBC", "pICMS", "vICMS"})
                    public static class ICMS20 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "modBC")
                        protected String modBC;
                        @XmlElement(name = "pRedBC")
                        protected String pRedBC;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pICMS")
                        protected String pICMS;
                        @XmlElement(name = "vICMS")
                        protected String vICMS;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public void setPRedBC(String value) {
                            this.pRedBC = value;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }
                    }

                    // The layout's ICMS30 also has vBCFCPST, pFCPST and vFCPST, as well as
                    // vICMSDeson and motDesICMS, which this stub cannot write.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST"})
                    public static class ICMS30 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "modBCST")
                        protected String modBCST;
                        @XmlElement(name = "pMVAST")
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST")
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST")
                        protected String vBCST;
                        @XmlElement(name = "pICMSST")
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST")
                        protected String vICMSST;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }
                    }

                    // The layout's ICMS40 can also carry vICMSDeson, motDesICMS and indDeduzDeson
                    // after CST; this stub writes only orig and CST.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST"})
                    public static class ICMS40 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }
                    }

                    // Unlike the layout, this ICMS51 has no FCP elements (vBCFCP, pFCP, vFCP and
                    // the deferred FCP values) and no cBenefRBC.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "modBC", "pRedBC", "vBC", "pICMS", "vICMSOp", "pDif", "vICMSDif", "vICMS"})
                    public static class ICMS51 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "modBC")
                        protected String modBC;
                        @XmlElement(name = "pRedBC")
                        protected String pRedBC;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pICMS")
                        protected String pICMS;
                        @XmlElement(name = "vICMSOp")
                        protected String vICMSOp;
                        @XmlElement(name = "pDif")
                        protected String pDif;
                        @XmlElement(name = "vICMSDif")
                        protected String vICMSDif;
                        @XmlElement(name = "vICMS")
                        protected String vICMS;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public void setPRedBC(String value) {
                            this.pRedBC = value;
                        }

                        public String getVBC() {
                            return vBC;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public String getVICMSOp() {
                            return vICMSOp;
                        }

                        public void setVICMSOp(String value) {
                            this.vICMSOp = value;
                        }

                        public void setPDif(String value) {
                            this.pDif = value;
                        }

                        public String getVICMSDif() {
                            return vICMSDif;
                        }

                        public void setVICMSDif(String value) {
                            this.vICMSDif = value;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }
                    }

                    // The layout's ICMS53 also has vICMSMonoOp before pDif and vICMSMonoDif after
                    // it; this stub has neither.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "qBCMono", "adRemICMS", "pDif", "vICMSMono"})
                    public static class ICMS53 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "qBCMono")
                        protected String qBCMono;
                        @XmlElement(name = "adRemICMS")
                        protected String adRemICMS;
                        @XmlElement(name = "pDif")
                        protected String pDif;
                        @XmlElement(name = "vICMSMono")
                        protected String vICMSMono;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setQBCMono(String value) {
                            this.qBCMono = value;
                        }

                        public void setAdRemICMS(String value) {
                            this.adRemICMS = value;
                        }

                        public void setPDif(String value) {
                            this.pDif = value;
                        }

                        public void setVICMSMono(String value) {
                            this.vICMSMono = value;
                        }
                    }

                    // The layout's ICMS60 can carry retained ST values such as vBCSTRet, pST,
                    // vICMSSubstituto, vICMSSTRet and the effective values; this stub writes only
                    // orig and CST.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST"})
                    public static class ICMS60 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "qBCMonoRet", "adRemICMSRet", "vICMSMonoRet"})
                    public static class ICMS61 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "qBCMonoRet")
                        protected String qBCMonoRet;
                        @XmlElement(name = "adRemICMSRet")
                        protected String adRemICMSRet;
                        @XmlElement(name = "vICMSMonoRet")
                        protected String vICMSMonoRet;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setQBCMonoRet(String value) {
                            this.qBCMonoRet = value;
                        }

                        public void setAdRemICMSRet(String value) {
                            this.adRemICMSRet = value;
                        }

                        public void setVICMSMonoRet(String value) {
                            this.vICMSMonoRet = value;
                        }
                    }

                    // Unlike the layout, this ICMS70 has no FCP or FCPST fields and no vICMSDeson
                    // or motDesICMS.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST", "modBC", "pRedBC", "vBC", "pICMS", "vICMS", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST"})
                    public static class ICMS70 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "modBC")
                        protected String modBC;
                        @XmlElement(name = "pRedBC")
                        protected String pRedBC;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pICMS")
                        protected String pICMS;
                        @XmlElement(name = "vICMS")
                        protected String vICMS;
                        @XmlElement(name = "modBCST")
                        protected String modBCST;
                        @XmlElement(name = "pMVAST")
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST")
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST")
                        protected String vBCST;
                        @XmlElement(name = "pICMSST")
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST")
                        protected String vICMSST;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public void setPRedBC(String value) {
                            this.pRedBC = value;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }
                    }

                    // The layout's ICMS90 also has optional groups for own ICMS (modBC, vBC,
                    // pRedBC, pICMS, vICMS), FCP, ST and relief; this stub writes only orig and
                    // CST.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CST"})
                    public static class ICMS90 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CST")
                        protected String CST;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCST(String value) {
                            this.CST = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CSOSN", "pCredSN", "vCredICMSSN"})
                    public static class ICMSSN101 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CSOSN")
                        protected String CSOSN;
                        @XmlElement(name = "pCredSN")
                        protected String pCredSN;
                        @XmlElement(name = "vCredICMSSN")
                        protected String vCredICMSSN;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCSOSN(String value) {
                            this.CSOSN = value;
                        }

                        public void setPCredSN(String value) {
                            this.pCredSN = value;
                        }

                        public void setVCredICMSSN(String value) {
                            this.vCredICMSSN = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CSOSN"})
                    public static class ICMSSN102 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CSOSN")
                        protected String CSOSN;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCSOSN(String value) {
                            this.CSOSN = value;
                        }
                    }

                    // The layout's ICMSSN201 has vBCFCPST, pFCPST and vFCPST between vICMSST and
                    // pCredSN; this stub has no fields for them.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CSOSN", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST", "pCredSN", "vCredICMSSN"})
                    public static class ICMSSN201 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CSOSN")
                        protected String CSOSN;
                        @XmlElement(name = "modBCST")
                        protected String modBCST;
                        @XmlElement(name = "pMVAST")
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST")
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST")
                        protected String vBCST;
                        @XmlElement(name = "pICMSST")
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST")
                        protected String vICMSST;
                        @XmlElement(name = "pCredSN")
                        protected String pCredSN;
                        @XmlElement(name = "vCredICMSSN")
                        protected String vCredICMSSN;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCSOSN(String value) {
                            this.CSOSN = value;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }

                        public void setPCredSN(String value) {
                            this.pCredSN = value;
                        }

                        public void setVCredICMSSN(String value) {
                            this.vCredICMSSN = value;
                        }
                    }

                    // Unlike the layout, this ICMSSN202 has no vBCFCPST, pFCPST or vFCPST after
                    // vICMSST.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CSOSN", "modBCST", "pMVAST", "pRedBCST", "vBCST", "pICMSST", "vICMSST"})
                    public static class ICMSSN202 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CSOSN")
                        protected String CSOSN;
                        @XmlElement(name = "modBCST")
                        protected String modBCST;
                        @XmlElement(name = "pMVAST")
                        protected String pMVAST;
                        @XmlElement(name = "pRedBCST")
                        protected String pRedBCST;
                        @XmlElement(name = "vBCST")
                        protected String vBCST;
                        @XmlElement(name = "pICMSST")
                        protected String pICMSST;
                        @XmlElement(name = "vICMSST")
                        protected String vICMSST;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCSOSN(String value) {
                            this.CSOSN = value;
                        }

                        public void setModBCST(String value) {
                            this.modBCST = value;
                        }

                        public void setPMVAST(String value) {
                            this.pMVAST = value;
                        }

                        public void setPRedBCST(String value) {
                            this.pRedBCST = value;
                        }

                        public void setVBCST(String value) {
                            this.vBCST = value;
                        }

                        public void setPICMSST(String value) {
                            this.pICMSST = value;
                        }

                        public void setVICMSST(String value) {
                            this.vICMSST = value;
                        }
                    }

                    // The layout's ICMSSN500 also has vICMSSubstituto before vICMSSTRet, plus FCP
                    // retained and effective values; this stub cannot write these.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CSOSN", "vBCSTRet", "pST", "vICMSSTRet"})
                    public static class ICMSSN500 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CSOSN")
                        protected String CSOSN;
                        @XmlElement(name = "vBCSTRet")
                        protected String vBCSTRet;
                        @XmlElement(name = "pST")
                        protected String pST;
                        @XmlElement(name = "vICMSSTRet")
                        protected String vICMSSTRet;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCSOSN(String value) {
                            this.CSOSN = value;
                        }

                        public void setVBCSTRet(String value) {
                            this.vBCSTRet = value;
                        }

                        public void setPST(String value) {
                            this.pST = value;
                        }

                        public void setVICMSSTRet(String value) {
                            this.vICMSSTRet = value;
                        }
                    }

                    // Unlike the layout, this ICMSSN900 has no pRedBC, no ST elements and no
                    // pCredSN or vCredICMSSN.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"orig", "CSOSN", "modBC", "vBC", "pICMS", "vICMS"})
                    public static class ICMSSN900 {

                        @XmlElement(name = "orig")
                        protected String orig;
                        @XmlElement(name = "CSOSN")
                        protected String CSOSN;
                        @XmlElement(name = "modBC")
                        protected String modBC;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pICMS")
                        protected String pICMS;
                        @XmlElement(name = "vICMS")
                        protected String vICMS;

                        public void setOrig(String value) {
                            this.orig = value;
                        }

                        public void setCSOSN(String value) {
                            this.CSOSN = value;
                        }

                        public void setModBC(String value) {
                            this.modBC = value;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPICMS(String value) {
                            this.pICMS = value;
                        }

                        public void setVICMS(String value) {
                            this.vICMS = value;
                        }
                    }
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"pISAliq", "pISQtde", "pISNT", "pISOutr"})
                public static class PIS {

                    @XmlElement(name = "PISAliq")
                    protected PISAliq pISAliq;
                    @XmlElement(name = "PISQtde")
                    protected PISQtde pISQtde;
                    @XmlElement(name = "PISNT")
                    protected PISNT pISNT;
                    @XmlElement(name = "PISOutr")
                    protected PISOutr pISOutr;

                    public void setPISAliq(PISAliq value) {
                        this.pISAliq = value;
                    }

                    public void setPISQtde(PISQtde value) {
                        this.pISQtde = value;
                    }

                    public void setPISNT(PISNT value) {
                        this.pISNT = value;
                    }

                    public void setPISOutr(PISOutr value) {
                        this.pISOutr = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"CST", "vBC", "pPIS", "vPIS"})
                    public static class PISAliq {

                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pPIS")
                        protected String pPIS;
                        @XmlElement(name = "vPIS")
                        protected String vPIS;

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPPIS(String value) {
                            this.pPIS = value;
                        }

                        public void setVPIS(String value) {
                            this.vPIS = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"CST", "qBCProd", "vAliqProd", "vPIS"})
                    public static class PISQtde {

                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "qBCProd")
                        protected String qBCProd;
                        @XmlElement(name = "vAliqProd")
                        protected String vAliqProd;
                        @XmlElement(name = "vPIS")
                        protected String vPIS;

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setQBCProd(String value) {
                            this.qBCProd = value;
                        }

                        public void setVAliqProd(String value) {
                            this.vAliqProd = value;
                        }

                        public void setVPIS(String value) {
                            this.vPIS = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"CST"})
                    public static class PISNT {

                        @XmlElement(name = "CST")
                        protected String CST;

                        public void setCST(String value) {
                            this.CST = value;
                        }
                    }

                    // The layout lets PISOutr take qBCProd and vAliqProd instead of vBC and pPIS;
                    // this stub binds only the rate form.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"CST", "vBC", "pPIS", "vPIS"})
                    public static class PISOutr {

                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pPIS")
                        protected String pPIS;
                        @XmlElement(name = "vPIS")
                        protected String vPIS;

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPPIS(String value) {
                            this.pPIS = value;
                        }

                        public void setVPIS(String value) {
                            this.vPIS = value;
                        }
                    }
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"cOFINSAliq", "cOFINSQtde", "cOFINSNT", "cOFINSOutr"})
                public static class COFINS {

                    @XmlElement(name = "COFINSAliq")
                    protected COFINSAliq cOFINSAliq;
                    @XmlElement(name = "COFINSQtde")
                    protected COFINSQtde cOFINSQtde;
                    @XmlElement(name = "COFINSNT")
                    protected COFINSNT cOFINSNT;
                    @XmlElement(name = "COFINSOutr")
                    protected COFINSOutr cOFINSOutr;

                    public void setCOFINSAliq(COFINSAliq value) {
                        this.cOFINSAliq = value;
                    }

                    public void setCOFINSQtde(COFINSQtde value) {
                        this.cOFINSQtde = value;
                    }

                    public void setCOFINSNT(COFINSNT value) {
                        this.cOFINSNT = value;
                    }

                    public void setCOFINSOutr(COFINSOutr value) {
                        this.cOFINSOutr = value;
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"CST", "vBC", "pCOFINS", "vCOFINS"})
                    public static class COFINSAliq {

                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pCOFINS")
                        protected String pCOFINS;
                        @XmlElement(name = "vCOFINS")
                        protected String vCOFINS;

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPCOFINS(String value) {
                            this.pCOFINS = value;
                        }

                        public void setVCOFINS(String value) {
                            this.vCOFINS = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"CST", "qBCProd", "vAliqProd", "vCOFINS"})
                    public static class COFINSQtde {

                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "qBCProd")
                        protected String qBCProd;
                        @XmlElement(name = "vAliqProd")
                        protected String vAliqProd;
                        @XmlElement(name = "vCOFINS")
                        protected String vCOFINS;

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setQBCProd(String value) {
                            this.qBCProd = value;
                        }

                        public void setVAliqProd(String value) {
                            this.vAliqProd = value;
                        }

                        public void setVCOFINS(String value) {
                            this.vCOFINS = value;
                        }
                    }

                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"CST"})
                    public static class COFINSNT {

                        @XmlElement(name = "CST")
                        protected String CST;

                        public void setCST(String value) {
                            this.CST = value;
                        }
                    }

                    // As with PISOutr, the layout's quantity form (qBCProd and vAliqProd) has no
                    // field here; only vBC and pCOFINS can be written.
                    @XmlAccessorType(XmlAccessType.FIELD)
                    @XmlType(name = "", propOrder = {"CST", "vBC", "pCOFINS", "vCOFINS"})
                    public static class COFINSOutr {

                        @XmlElement(name = "CST")
                        protected String CST;
                        @XmlElement(name = "vBC")
                        protected String vBC;
                        @XmlElement(name = "pCOFINS")
                        protected String pCOFINS;
                        @XmlElement(name = "vCOFINS")
                        protected String vCOFINS;

                        public void setCST(String value) {
                            this.CST = value;
                        }

                        public void setVBC(String value) {
                            this.vBC = value;
                        }

                        public void setPCOFINS(String value) {
                            this.pCOFINS = value;
                        }

                        public void setVCOFINS(String value) {
                            this.vCOFINS = value;
                        }
                    }
                }
            }

            // The layout's impostoDevol holds pDevol and an IPI group with vIPIDevol; here both
            // classes are empty and Det has no field of this type.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {})
            public static class ImpostoDevol {


                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {})
                public static class IPI {
                }
            }
        }

        // The layout's total can also hold ISSQNtot and retTrib after ICMSTot; this stub binds
        // only ICMSTot.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"icmsTot"})
        public static class Total {

            @XmlElement(name = "ICMSTot")
            protected ICMSTot icmsTot;

            public ICMSTot getICMSTot() {
                return icmsTot;
            }

            public void setICMSTot(ICMSTot value) {
                this.icmsTot = value;
            }

            // Unlike the layout, this ICMSTot has no vFCPUFDest, vICMSUFDest or vICMSUFRemet after
            // vICMSDeson, and no qBCMonoReten or vICMSMonoReten between vICMSMono and qBCMonoRet.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"vBC", "vICMS", "vICMSDeson", "vFCP", "vBCST", "vST", "vFCPST", "vFCPSTRet", "qBCMono", "vICMSMono", "qBCMonoRet", "vICMSMonoRet", "vProd", "vFrete", "vSeg", "vDesc", "vII", "vIPI", "vIPIDevol", "vPIS", "vCOFINS", "vOutro", "vNF", "vTotTrib"})
            public static class ICMSTot {

                @XmlElement(name = "vBC")
                protected String vBC;
                @XmlElement(name = "vICMS")
                protected String vICMS;
                @XmlElement(name = "vICMSDeson")
                protected String vICMSDeson;
                @XmlElement(name = "vFCP")
                protected String vFCP;
                @XmlElement(name = "vBCST")
                protected String vBCST;
                @XmlElement(name = "vST")
                protected String vST;
                @XmlElement(name = "vFCPST")
                protected String vFCPST;
                @XmlElement(name = "vFCPSTRet")
                protected String vFCPSTRet;
                @XmlElement(name = "qBCMono")
                protected String qBCMono;
                @XmlElement(name = "vICMSMono")
                protected String vICMSMono;
                @XmlElement(name = "qBCMonoRet")
                protected String qBCMonoRet;
                @XmlElement(name = "vICMSMonoRet")
                protected String vICMSMonoRet;
                @XmlElement(name = "vProd")
                protected String vProd;
                @XmlElement(name = "vFrete")
                protected String vFrete;
                @XmlElement(name = "vSeg")
                protected String vSeg;
                @XmlElement(name = "vDesc")
                protected String vDesc;
                @XmlElement(name = "vII")
                protected String vII;
                @XmlElement(name = "vIPI")
                protected String vIPI;
                @XmlElement(name = "vIPIDevol")
                protected String vIPIDevol;
                @XmlElement(name = "vPIS")
                protected String vPIS;
                @XmlElement(name = "vCOFINS")
                protected String vCOFINS;
                @XmlElement(name = "vOutro")
                protected String vOutro;
                @XmlElement(name = "vNF")
                protected String vNF;
                @XmlElement(name = "vTotTrib")
                protected String vTotTrib;

                public void setVBC(String value) {
                    this.vBC = value;
                }

                public void setVICMS(String value) {
                    this.vICMS = value;
                }

                public String getVICMSDeson() {
                    return vICMSDeson;
                }

                public void setVICMSDeson(String value) {
                    this.vICMSDeson = value;
                }

                public void setVFCP(String value) {
                    this.vFCP = value;
                }

                public void setVBCST(String value) {
                    this.vBCST = value;
                }

                public String getVST() {
                    return vST;
                }

                public void setVST(String value) {
                    this.vST = value;
                }

                public String getVFCPST() {
                    return vFCPST;
                }

                public void setVFCPST(String value) {
                    this.vFCPST = value;
                }

                public void setVFCPSTRet(String value) {
                    this.vFCPSTRet = value;
                }

                public void setQBCMono(String value) {
                    this.qBCMono = value;
                }

                public void setVICMSMono(String value) {
                    this.vICMSMono = value;
                }

                public void setQBCMonoRet(String value) {
                    this.qBCMonoRet = value;
                }

                public void setVICMSMonoRet(String value) {
                    this.vICMSMonoRet = value;
                }

                public String getVProd() {
                    return vProd;
                }

                public void setVProd(String value) {
                    this.vProd = value;
                }

                public String getVFrete() {
                    return vFrete;
                }

                public void setVFrete(String value) {
                    this.vFrete = value;
                }

                public String getVSeg() {
                    return vSeg;
                }

                public void setVSeg(String value) {
                    this.vSeg = value;
                }

                public String getVDesc() {
                    return vDesc;
                }

                public void setVDesc(String value) {
                    this.vDesc = value;
                }

                public String getVII() {
                    return vII;
                }

                public void setVII(String value) {
                    this.vII = value;
                }

                public String getVIPI() {
                    return vIPI;
                }

                public void setVIPI(String value) {
                    this.vIPI = value;
                }

                public String getVIPIDevol() {
                    return vIPIDevol;
                }

                public void setVIPIDevol(String value) {
                    this.vIPIDevol = value;
                }

                public void setVPIS(String value) {
                    this.vPIS = value;
                }

                public void setVCOFINS(String value) {
                    this.vCOFINS = value;
                }

                public String getVOutro() {
                    return vOutro;
                }

                public void setVOutro(String value) {
                    this.vOutro = value;
                }

                public String getVNF() {
                    return vNF;
                }

                public void setVNF(String value) {
                    this.vNF = value;
                }

                public String getVTotTrib() {
                    return vTotTrib;
                }

                public void setVTotTrib(String value) {
                    this.vTotTrib = value;
                }
            }
        }

        // The layout's transp also has groups such as transporta, veicTransp, reboque and vol;
        // this stub writes only modFrete.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"modFrete"})
        public static class Transp {

            @XmlElement(name = "modFrete")
            protected String modFrete;

            public void setModFrete(String value) {
                this.modFrete = value;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"detPag", "vTroco"})
        public static class Pag {

            @XmlElement(name = "detPag")
            protected List<DetPag> detPag;
            @XmlElement(name = "vTroco")
            protected String vTroco;

            public List<DetPag> getDetPag() {
                if (detPag == null) {
                    detPag = new ArrayList<>();
                }
                return this.detPag;
            }

            public void setVTroco(String value) {
                this.vTroco = value;
            }

            // The layout's detPag also has optional indPag before tPag and xPag, dPag, CNPJPag and
            // UFPag before card; this stub cannot write them.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {"tPag", "vPag", "card"})
            public static class DetPag {

                @XmlElement(name = "tPag")
                protected String tPag;
                @XmlElement(name = "vPag")
                protected String vPag;
                @XmlElement(name = "card")
                protected Card card;

                public void setTPag(String value) {
                    this.tPag = value;
                }

                public void setVPag(String value) {
                    this.vPag = value;
                }

                public void setCard(Card value) {
                    this.card = value;
                }

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = {"tpIntegra", "CNPJ", "tBand", "cAut"})
                public static class Card {

                    @XmlElement(name = "tpIntegra")
                    protected String tpIntegra;
                    @XmlElement(name = "CNPJ")
                    protected String CNPJ;
                    @XmlElement(name = "tBand")
                    protected String tBand;
                    @XmlElement(name = "cAut")
                    protected String cAut;

                    public String getTpIntegra() {
                        return tpIntegra;
                    }

                    public void setTpIntegra(String value) {
                        this.tpIntegra = value;
                    }

                    public String getCNPJ() {
                        return CNPJ;
                    }

                    public void setCNPJ(String value) {
                        this.CNPJ = value;
                    }

                    public String getTBand() {
                        return tBand;
                    }

                    public void setTBand(String value) {
                        this.tBand = value;
                    }

                    public String getCAut() {
                        return cAut;
                    }

                    public void setCAut(String value) {
                        this.cAut = value;
                    }
                }
            }
        }

        // Unlike the layout, this InfAdic has no infAdFisco, obsCont, obsFisco or procRef, so only
        // infCpl is written.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"infCpl"})
        public static class InfAdic {

            @XmlElement(name = "infCpl")
            protected String infCpl;

            public void setInfCpl(String value) {
                this.infCpl = value;
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"qrCode", "urlChave"})
    public static class InfNFeSupl {

        @XmlElement(name = "qrCode")
        protected String qrCode;
        @XmlElement(name = "urlChave")
        protected String urlChave;

        public void setQrCode(String value) {
            this.qrCode = value;
        }

        public void setUrlChave(String value) {
            this.urlChave = value;
        }
    }
}
